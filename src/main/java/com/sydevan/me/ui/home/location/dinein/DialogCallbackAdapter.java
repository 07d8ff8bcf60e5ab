/*
 * Adapts the dialog's two buttons to the QR reader's confirm callback. The positive button calls
 * onConfirm directly. The negative button calls onCancel only when a callback was supplied.
 */
package com.sydevan.me.ui.home.location.dinein;

import com.sydevan.me.util.DialogHelper;
import com.plateform.qr.ui.QRCodeReaderView;

/**
 * Forwards the dialog's positive and negative actions to the QR reader's callback.
 */
public final class DialogCallbackAdapter implements DialogHelper.ConfirmationListener {
    public final QRCodeReaderView.ConfirmCallback callback;
    public DialogCallbackAdapter(QRCodeReaderView.ConfirmCallback callback) {
        this.callback = callback;
    }
    @Override
    public final void onPositive() {
        callback.onConfirm();
    }
    @Override
    public final void onNegative() {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
