/*
 * Forwards each pickup-locations event to the fragment's static onPickupLocationsLoaded method,
 * passing the fragment explicitly. Null events are passed on as they are.
 */
package app.core.common.shared.support.misc;

import androidx.lifecycle.Observer;

import com.plateform.api.model.base.Event;
import com.sydevan.me.ui.home.location.dinein.DineInFragment;

/** The dine-in screen's pickup-locations observer: hands each event to onPickupLocationsLoaded. */
public final class DineInPickupLocationsObserver implements Observer<Event> {
    private final DineInFragment fragment;

    public DineInPickupLocationsObserver(DineInFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Event event) {
        // Events that arrive after the view is destroyed are dropped, not queued for later.
        if (fragment.isViewAlive()) {
            DineInFragment.onPickupLocationsLoaded(fragment, event);
        }
    }
}
