/*
 * Confirmation listener for the dine-in alert: confirming pops the parent fragment manager's back
 * stack.
 */
package com.sydevan.me.ui.home.location.dinein;

import com.sydevan.me.util.DialogHelper;

/** The dine-in-unavailable alert's answer: the screen is left. */
public final class DineInDialogListener implements DialogHelper.ConfirmationListener {
    private final DineInFragment fragment;

    public DineInDialogListener(DineInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        // getParentFragmentManager throws when the fragment is not attached, hence the isAdded
        // guard.
        if (fragment.isAdded()) {
            fragment.getParentFragmentManager().popBackStack();
        }
    }
}
