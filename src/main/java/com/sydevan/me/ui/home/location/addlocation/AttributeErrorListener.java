/*
 * Dialog confirmation listener holding one LocationFragment; confirming calls
 * moveToDefaultLocation, which moves that fragment's map back to its default location.
 */
package com.sydevan.me.ui.home.location.addlocation;

import com.sydevan.me.util.DialogHelper;

/** Closing the attribute-error (400) dialog recentres the map on the default location. */
public class AttributeErrorListener implements DialogHelper.ConfirmationListener {
    private final LocationFragment fragment;

    public AttributeErrorListener(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.moveToDefaultLocation();
    }
}
