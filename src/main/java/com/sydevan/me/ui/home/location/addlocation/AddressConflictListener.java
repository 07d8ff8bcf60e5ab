/*
 * Dialog confirmation listener bound to one LocationFragment; confirming calls that fragment's
 * host openSavedAddresses with 0.
 */
package com.sydevan.me.ui.home.location.addlocation;

import com.sydevan.me.util.DialogHelper;

/** Confirming the address-conflict (411) dialog opens the saved addresses to pick one. */
public class AddressConflictListener implements DialogHelper.ConfirmationListener {
    private final LocationFragment fragment;

    public AddressConflictListener(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.host.openSavedAddresses(0);
    }
}
