/*
 * Observes the country configuration and, when a non-null value arrives while the fragment's view
 * is active, asks the pickup model to refresh the pickup locations; other updates are ignored.
 */
package app.shared;

import androidx.lifecycle.Observer;

import com.sydevan.me.ui.home.location.addlocation.DeliveryPickupFragment;

/** A (re)loaded country list brings the pickup locations of the selected country. */
public class ConfigObserver implements Observer<Object> {
    private final DeliveryPickupFragment fragment;

    public ConfigObserver(DeliveryPickupFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object countries) {
        if (countries != null && fragment.isViewActive()) {
            fragment.pickupViewModel.refresh();
        }
    }
}
