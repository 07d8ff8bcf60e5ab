/*
 * Confirmation listener that asks the fragment's host to refresh the location when the user
 * confirms.
 */
package com.sydevan.me.ui.home.location.addlocation;

import com.sydevan.me.util.DialogHelper;

/** The reload-location dialog's answer (failure 411): confirming has the host refresh the location. */
public final class ReloadLocationCallback implements DialogHelper.ConfirmationListener {
    private final DeliveryPickupFragment fragment;

    public ReloadLocationCallback(DeliveryPickupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        // With no host set, confirming does nothing.
        if (fragment.host != null) {
            fragment.host.refreshLocation();
        }
    }
}
