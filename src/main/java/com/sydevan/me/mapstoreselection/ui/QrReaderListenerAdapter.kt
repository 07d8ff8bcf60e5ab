/*
 * Forwards positive and negative DialogHelper confirmations to a QR reader dialog callback; with a
 * null listener, both do nothing.
 */
package com.sydevan.me.mapstoreselection.ui

import com.sydevan.me.util.DialogHelper
import com.plateform.qr.ui.QRCodeReaderView

class QrReaderListenerAdapter(
    private val listener: QRCodeReaderView.DialogCallback?
) : DialogHelper.ConfirmationListener {

    override fun onPositive() {
        listener?.onPositive()
    }

    override fun onNegative() {
        listener?.onNegative()
    }
}
