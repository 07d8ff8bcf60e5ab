package com.sydevan.me.ui.home.menu.checkout

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.core.common.shared.support.misc.Observer
import com.pelrolia.sdk.domain.model.potential_earning.response.LoyaltyPotentialEarningResponse
import com.plateform.api.model.base.Event
import com.plateform.api.model.base.Result
import com.plateform.api.model.checkoutapi.Data
import com.plateform.api.model.checkoutapi.MethodsData
import com.plateform.api.model.savedcards.SavedCard
import com.sydevan.me.util.DialogHelper
import com.sydevan.me.util.PopupUtils
import java.util.Locale

/** The saved cards of the user: kept on the payment option, then the payment views follow them. */
class UserCardsObserver(private val fragment: CheckOutFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        fragment.hideLoader()
        val data = if (value is Event<*>) value.data else if (value is Result<*>) value.data else value
        val cards = data as List<SavedCard>? ?: return
        fragment.paymentOption?.userCards = ArrayList(cards)
        fragment.refreshPaymentState()
    }
}

/** A change of the signed-in user (a verified phone opens the payment methods that need it). */
class UserUpdateObserver(private val fragment: CheckOutFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (fragment.paymentOption != null) fragment.refreshPaymentState()
    }
}

/** The payment methods and saved cards of the checkout. */
class PaymentOptionsObserver(private val fragment: CheckOutFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) = CheckOutFragment.handlePaymentOptionsEvent(fragment, value as Event<*>?)
}

/** The loaded config: the advance-order ("later") option follows the selected order mode. */
class ConfigObserver(private val fragment: CheckOutFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (value == null || fragment.view == null) return
        val presenter = fragment.presenter
        fragment.updateAdvanceOrderVisibility(presenter.repository.getOrderMode(presenter.getSavedAddress()))
    }
}

/** The placed order. */
class OrderResultObserver(private val fragment: CheckOutFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val event = value as Event<*>? ?: return
        if (event.isAlreadyHandled) return
        fragment.handleOrderPlaced(event.data as Data?)
    }
}

/** The loyalty points the cart would earn (kind 1). */
class LoyaltyEarningObserver(private val fragment: CheckOutFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val event = value as com.pelrolia.sdk.common.base_response.Event<*>? ?: return
        if (event.isAlreadyHandled) return
        fragment.updatePotentialEarning(event.data as LoyaltyPotentialEarningResponse?)
    }
}

/** The review-cart dialog: "review cart" goes back to the cart; either way the dialog is forgotten. */
class ReviewCartCallback(private val fragment: CheckOutFragment) : DialogHelper.AlertCallback {
    override fun onPositive() {
        fragment.loadingDialog = null
        fragment.listener.openCart()
    }

    override fun onNegative() {
        fragment.loadingDialog = null
    }
}

/** The coupon-error dialog: "review cart" opens the cart, "dismiss" closes it. */
class CheckOutDialogListener(private val fragment: CheckOutFragment) : DialogHelper.AlertCallback {
    override fun onPositive() {
        fragment.couponDialog = null
        fragment.listener.openCart()
    }

    override fun onNegative() {
        fragment.couponDialog = null
    }
}

/** The earning tooltip: while it shows, the info icon does not open another one. */
class EarningInfoListener(private val fragment: CheckOutFragment) : PopupUtils.TooltipListener {
    override fun onShown() {
        fragment.ivEarningInfo.isEnabled = false
    }

    override fun onDismissed() {
        fragment.ivEarningInfo.isEnabled = true
    }
}

/**
 * The choice made in the payment bottom sheet: the method (and card) become the checkout's payment,
 * "verify number" sends the user to log in with a phone.
 */
class PaymentSelectionHandler(private val fragment: CheckOutFragment) {
    fun onPaymentSelected(method: MethodsData?, card: SavedCard?, saveCard: Boolean) {
        if (method == null) return
        fragment.isSaveCardChecked = saveCard
        fragment.setPaymentDetails(method, card, card != null)
    }

    fun onVerifyNumber() {
        fragment.listener.openLogin()
    }
}

/** "Done" on the keyboard adds the typed instruction as a chip. */
class InstructionEditorActionListener(private val fragment: CheckOutFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) return false
        val text = fragment.etInstruction.text
        if (text != null && text.isNotEmpty()) {
            fragment.presenter.addChip(text.toString())
            fragment.etInstruction.setText(null)
        }
        return true
    }
}

/** Keeps the counter ("left/300") and the done button in step with the typed instruction. */
class InstructionTextWatcher(private val fragment: CheckOutFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        val typed = s?.length ?: 0
        fragment.tvCounter.text = String.format(Locale.ENGLISH, "%d/%d", fragment.instructionCharsLeft - typed, 300)
        fragment.tvInstructionsDone.isEnabled = typed > 0 || !fragment.instructionTexts.isNullOrEmpty()
        // Typing again un-marks a chip marked for deletion by the first backspace.
        if (typed > 0) fragment.isCouponApplied = false
    }
}

/** "Save instructions": the instructions are kept for the selected address when ticked. */
class SaveInstructionsClickListener(private val fragment: CheckOutFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val texts = fragment.instructionTexts ?: return
        if (fragment.cbSaveInstructions.isChecked) {
            fragment.presenter.updateSavedInstructions(texts.joinToString(","), fragment.addressId)
        } else {
            fragment.presenter.updateSavedInstructions("", fragment.addressId)
        }
    }
}
