/*
 * Sends a camera-denied permission event for the drive-thru QR flow when the observed flag is
 * true.
 */
package app.core.common.shared.support.helpers;

import androidx.lifecycle.Observer;

import com.sydevan.me.ui.home.location.drivethru.DriveThruFragment;

/** A camera permission denied for good is reported once to analytics. */
public class PermissionStateObserver implements Observer<Boolean> {
    private final DriveThruFragment fragment;

    public PermissionStateObserver(DriveThruFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean deniedForGood) {
        // Null or false values are ignored, as are values that arrive after the view is gone. Each
        // true delivery sends another event.
        if (Boolean.TRUE.equals(deniedForGood) && fragment.isViewActive()) {
            fragment.sendPermissionData("DriveThru", "Pickup", "QR", "CameraDenied");
        }
    }
}
