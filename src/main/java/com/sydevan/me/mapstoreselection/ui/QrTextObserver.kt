/*
 * Shows each emitted QR text on the reader view, or drops it when the binding or reader is absent.
 */
package com.sydevan.me.mapstoreselection.ui

internal class QrTextObserver(private val fragment: MapStoreSelectionFragment) : (String) -> Unit {

    override fun invoke(qrText: String) {
        fragment.binding?.qrHolder?.reader?.let { reader ->
            reader.showQrText(qrText)
        }
    }
}
