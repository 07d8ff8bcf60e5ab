/*
 * Passes non-null QR error texts to the fragment's scanner view through the static
 * setQrConfigErrors, only while the view is active; nulls and updates to an inactive view are
 * dropped.
 */
package app.shared;

import androidx.lifecycle.Observer;

import com.plateform.qr.model.QRConfigErrors;
import com.sydevan.me.ui.home.location.addlocation.DeliveryPickupFragment;

/** The QR error texts go to the scanner view. */
public class QrErrorsObserver implements Observer<QRConfigErrors> {
    private final DeliveryPickupFragment fragment;

    public QrErrorsObserver(DeliveryPickupFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(QRConfigErrors errors) {
        if (errors != null && fragment.isViewActive()) {
            DeliveryPickupFragment.setQrConfigErrors(fragment, errors);
        }
    }
}
