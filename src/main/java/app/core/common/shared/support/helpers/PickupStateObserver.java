/*
 * Forwards each non-null pickup event to the drive-thru fragment's static handler, but only while
 * that fragment reports its view as active, so events delivered after the view is gone are
 * dropped.
 */
package app.core.common.shared.support.helpers;

import androidx.lifecycle.Observer;

import com.plateform.api.model.base.Event;
import com.sydevan.me.ui.home.location.drivethru.DriveThruFragment;

/** Loaded pickup locations fill the picker's city list. */
public class PickupStateObserver implements Observer<Event> {
    private final DriveThruFragment fragment;

    public PickupStateObserver(DriveThruFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Event event) {
        if (event != null && fragment.isViewActive()) {
            DriveThruFragment.handlePickupData(fragment, event);
        }
    }
}
