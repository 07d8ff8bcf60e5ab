/*
 * Adapts a confirm dialog's two buttons to a QR reader DialogCallback, so positive calls onConfirm
 * and negative calls onCancel; with a null callback, both clicks do nothing.
 */
package com.sydevan.me.ui.home.location.drivethru;

import com.sydevan.me.util.DialogHelper;
import com.plateform.qr.ui.QRCodeReaderView;

public final class QrErrorCallback implements DialogHelper.ConfirmationListener {
    public final QRCodeReaderView.DialogCallback callback;

    public QrErrorCallback(QRCodeReaderView.DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onPositiveClick() {
        if (callback != null) {
            callback.onConfirm();
        }
    }

    @Override
    public final void onNegativeClick() {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
