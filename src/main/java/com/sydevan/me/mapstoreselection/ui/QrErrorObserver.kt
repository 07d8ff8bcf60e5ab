/*
 * Sets each emitted QR config error set on the reader view when both the binding and the reader
 * exist; otherwise the errors are dropped.
 */
package com.sydevan.me.mapstoreselection.ui

import com.plateform.qr.model.QRConfigErrors

internal class QrErrorObserver(private val fragment: MapStoreSelectionFragment) : (QRConfigErrors) -> Unit {

    override fun invoke(qrErrors: QRConfigErrors) {
        fragment.binding?.qrHolder?.reader?.let { reader ->
            reader.configErrors = qrErrors
        }
    }
}
