/*
 * Ends the progress indicator of a location screen when a nearest-store event arrives; the store
 * itself is not read here.
 */
package app.core.common.shared.support.helpers;

import androidx.lifecycle.Observer;

import com.plateform.api.model.address.Store;
import com.plateform.api.model.base.Event;
import com.sydevan.me.ui.home.location.LocationBaseFragment;

/** A nearest-store answer ends the location lookup's progress. */
public class LocationObserver implements Observer<Event<Store>> {
    private final LocationBaseFragment fragment;

    public LocationObserver(LocationBaseFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Event<Store> event) {
        // Null events, and events that arrive after the view is gone, leave the progress as it is.
        if (event != null && fragment.isViewActive()) {
            fragment.hideProgress();
        }
    }
}
