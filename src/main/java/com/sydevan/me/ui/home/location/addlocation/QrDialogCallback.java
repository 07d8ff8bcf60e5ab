/*
 * Adapts the QR reader's dialog callback to the dialog helper's confirmation listener, forwarding
 * positive to onConfirm and negative to onCancel.
 */
package com.sydevan.me.ui.home.location.addlocation;

import com.sydevan.me.util.DialogHelper;
import com.plateform.qr.ui.QRCodeReaderView;

public final class QrDialogCallback implements DialogHelper.ConfirmationListener {
    public final QRCodeReaderView.DialogCallback callback;
    public QrDialogCallback(QRCodeReaderView.DialogCallback callback) { this.callback = callback; }

    @Override public final void onPositive() { callback.onConfirm(); }
    @Override public final void onNegative() { if (callback != null) callback.onCancel(); }
}
