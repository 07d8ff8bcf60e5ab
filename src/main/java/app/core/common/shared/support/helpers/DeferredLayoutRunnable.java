/*
 * Hooks the drive-thru screen to its QR scan dialog as the listener and starts the dialog, from a
 * runnable that is run later.
 */
package app.core.common.shared.support.helpers;

import com.sydevan.me.ui.home.location.drivethru.DriveThruFragment;

/** Starts the keyboard tracker once the picker's layout is done. */
public class DeferredLayoutRunnable implements Runnable {
    private final DriveThruFragment fragment;

    public DeferredLayoutRunnable(DriveThruFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The runnable may run after the view is gone or before the dialog exists, so both are
        // checked first.
        if (fragment.isViewActive() && fragment.qrScanDialog != null) {
            fragment.qrScanDialog.listener = fragment;
            fragment.qrScanDialog.start();
        }
    }
}
