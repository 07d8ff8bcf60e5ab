/*
 * Runnable posted to start the self-pickup screen later: it requests a location fix only when
 * location permission is already held, then always refreshes the pickup locations.
 */
package app.shared;

import app.core.common.shared.support.helpers.PermissionHelper;
import com.sydevan.me.ui.home.location.addlocation.DeliveryPickupFragment;

/** The self-pickup screen's deferred start: the fix when location is allowed, and the locations. */
public class DelayedTask implements Runnable {
    private final DeliveryPickupFragment fragment;

    public DelayedTask(DeliveryPickupFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A detached fragment or one without an activity skips both steps, since the task can run
        // after the screen has gone.
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }
        if (PermissionHelper.hasLocationPermission(fragment.getActivity())) {
            PermissionHelper.requestLocation(fragment.getActivity(), fragment);
        }
        fragment.pickupViewModel.refresh();
    }
}
