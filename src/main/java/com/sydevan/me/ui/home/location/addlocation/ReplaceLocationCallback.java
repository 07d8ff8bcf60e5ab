/*
 * Confirmation listener that clears the fragment's store selection on confirm, so the user can
 * pick another store.
 */
package com.sydevan.me.ui.home.location.addlocation;

import com.sydevan.me.util.DialogHelper;

/** The replace-location dialog's answer (failure 409): confirming clears the chosen store to pick another. */
public final class ReplaceLocationCallback implements DialogHelper.ConfirmationListener {
    private final DeliveryPickupFragment fragment;

    public ReplaceLocationCallback(DeliveryPickupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        // There is no host or view check here, unlike ReloadLocationCallback; all the work is in
        // clearStoreSelection.
        fragment.clearStoreSelection();
    }
}
