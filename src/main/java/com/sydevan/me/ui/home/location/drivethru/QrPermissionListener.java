/*
 * Rationale dialog listener on the drive-thru screen: a positive answer requests fine and coarse
 * location again in one request; a negative answer does nothing.
 */
package com.sydevan.me.ui.home.location.drivethru;

import android.Manifest;

import com.sydevan.me.util.DialogHelper;

import app.core.common.shared.support.helpers.ActivityPermissions;
import app.core.common.shared.support.helpers.PermissionHelper;

/** Accepting the location rationale asks for the location permission again. */
public class QrPermissionListener implements DialogHelper.ConfirmationListener {
    private final DriveThruFragment fragment;

    public QrPermissionListener(DriveThruFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNegative() {
    }

    @Override
    public void onPositive() {
        // The same request as LocationRationaleListener makes, with the PermissionHelper.LOCATION
        // code.
        ActivityPermissions.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, PermissionHelper.LOCATION);
    }
}
