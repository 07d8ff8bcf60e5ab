/*
 * First checks that the fragment is still attached and has an activity. Then, when
 * hasLocationPermission returns true, it calls requestLocationPermission with the fragment as the
 * callback.
 */
package app.core.common.shared.support.misc;

import app.common.shared.core.support.util.PermissionHelper;
import com.sydevan.me.ui.home.location.dinein.DineInFragment;

/**
 * The dine-in screen's deferred start: once laid out, a held location permission leads to a
 * location request. It may run after the fragment is detached, so it stops then.
 */
public final class DineInLocationStarter implements Runnable {
    private final DineInFragment fragment;

    public DineInLocationStarter(DineInFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Both checks are needed because getActivity is used twice below and would be null once
        // the fragment is detached.
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }
        if (PermissionHelper.hasLocationPermission(fragment.getActivity())) {
            PermissionHelper.requestLocationPermission(fragment.getActivity(), fragment);
        }
    }
}
