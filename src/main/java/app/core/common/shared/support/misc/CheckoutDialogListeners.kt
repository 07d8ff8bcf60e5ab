/*
 * Listeners that route a checkout dialog or bottom-sheet button back to the fragment or state
 * holder that owns the action. Each listener keeps its target and, where it has one, a kind number
 * fixed at construction, and calls one method on the target. The sheet listeners close their sheet
 * first. A kind that matches no branch only closes the sheet.
 */
package app.core.common.shared.support.misc

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.plateform.api.model.base.FailureResponse
import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment
import com.sydevan.me.ui.home.menu.checkout.PaymentSelectionHandler
import com.sydevan.me.util.DialogHelper

/** The checkout's answer to "retry" after a failed payment call (code 411): the payment is sent again the same way. */
fun RetryListener(fragment: CheckOutFragment): RetryListener = object : RetryListener {
    // Payment type 5 starts again from the address pre-check; every other type resends the payment
    // with null payment data.
    override fun onRetry() {
        if (fragment.paymentType == 5) fragment.preCheckAddress() else fragment.onPaymentDataReceived(null)
    }
}

/** The order conflicted with a change on the server (code 409): the checkout reloads. */
class ConflictListener(private val fragment: CheckOutFragment) : DialogHelper.ConfirmationListener {
    override fun onConfirm() {
        fragment.reloadCheckout()
    }
}

/** Closing a failure dialog (kind 4: the checkout's loader goes away). */
class DismissListener(private val fragment: CheckOutFragment, private val kind: Int) : DialogHelper.ConfirmationListener {
    /**
     * Confirm and cancel both hide the loader, so the loader goes away whichever way the dialog
     * closes.
     */
    override fun onConfirm() {
        fragment.hideLoader()
    }

    override fun onCancel() {
        fragment.hideLoader()
    }
}

/**
 * A button of a checkout bottom sheet: the sheet closes, then kind 1 runs the failure's first
 * attribute and kind 5 ("verify number") sends the user to verify the phone.
 */
class ActionClickListener private constructor(
    private val kind: Int,
    private val holder: CheckoutStateHolder?,
    private val failure: FailureResponse?,
    private val handler: PaymentSelectionHandler?,
    private val sheet: BottomSheetDialog
) : View.OnClickListener {
    /**
     * In the failure-sheet form the payment handler is null, so kind 5 does nothing.
     */
    constructor(holder: CheckoutStateHolder?, kind: Int, failure: FailureResponse, sheet: BottomSheetDialog) :
        this(kind, holder, failure, null, sheet)

    /**
     * In the payment form the holder and failure are null, so kind 1 does nothing.
     */
    constructor(kind: Int, handler: PaymentSelectionHandler, sheet: BottomSheetDialog) :
        this(kind, null, null, handler, sheet)

    override fun onClick(v: View) {
        // The sheet is dismissed before the branch, so every kind, matched or not, closes it.
        sheet.dismiss()
        when (kind) {
            // A null or empty attribute list, or a null holder, makes this branch do nothing.
            1 -> failure?.attributesList?.firstOrNull()?.let { holder?.onAttributeSelected(it) }
            5 -> handler?.onVerifyNumber()
        }
    }
}

/** The second button of a failure sheet: the sheet closes and the failure's second attribute runs. */
class DialogClickListener(
    private val holder: CheckoutStateHolder?,
    private val failure: FailureResponse,
    private val sheet: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        sheet.dismiss()
        // With fewer than two attributes only the dismissal happens; attributes[1] is the second
        // entry.
        val attributes = failure.attributesList ?: return
        if (attributes.size > 1) holder?.onAttributeSelected(attributes[1])
    }
}
