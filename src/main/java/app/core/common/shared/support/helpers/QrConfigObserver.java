/*
 * Passes each non-null QRConfigErrors value to the drive-thru fragment's static setter, only while
 * the fragment's view is active, so updates arriving after the view is gone are ignored.
 */
package app.core.common.shared.support.helpers;

import androidx.lifecycle.Observer;

import com.plateform.qr.model.QRConfigErrors;
import com.sydevan.me.ui.home.location.drivethru.DriveThruFragment;

/** The QR error texts go to the scanner view. */
public class QrConfigObserver implements Observer<QRConfigErrors> {
    private final DriveThruFragment fragment;

    public QrConfigObserver(DriveThruFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(QRConfigErrors errors) {
        if (errors != null && fragment.isViewActive()) {
            DriveThruFragment.setQrConfigErrors(fragment, errors);
        }
    }
}
