/*
 * Two payment-sheet listeners that keep a single choice at a time: picking a method clears the
 * picked card, and picking a saved card swaps in the card method and clears the method list's
 * highlight. Both write into one-element arrays shared with the caller, where slot 0 of each acts
 * as a mutable cell that other code reads. Both also enable the pay button.
 */
package com.sydevan.me.util

import android.app.Activity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.plateform.api.model.checkoutapi.MethodsData
import com.plateform.api.model.checkoutapi.PaymentOption
import com.plateform.api.model.savedcards.SavedCard
import com.sydevan.me.ui.feedback.PaymentOptionAdapter
import com.sydevan.me.ui.feedback.SaveCardsAdapter
import com.sydevan.me.ui.home.menu.checkout.PaymentSelectionHandler

/** A payment method picked in the payment sheet: it replaces any picked card and enables "pay". */
class PaymentMethodSelectionListener(
    private val btnPayment: AppCompatButton,
    private val selectedMethods: Array<MethodsData?>,
    private val selectedCards: Array<SavedCard?>,
    private val saveCardsAdapters: Array<SaveCardsAdapter?>,
    private val handler: PaymentSelectionHandler,
    private val sheet: BottomSheetDialog,
    private val activity: Activity,
    private val total: Float,
    private val paymentAdapters: Array<PaymentOptionAdapter?>
) {
    fun onMethodSelected(method: MethodsData) {
        // The card is dropped and the card list unhighlighted, so a method and a card are not both
        // left selected; a null adapter slot is skipped.
        selectedMethods[0] = method
        selectedCards[0] = null
        saveCardsAdapters[0]?.clearSelection()
        btnPayment.isEnabled = true
    }
}

/** A saved card picked in the payment sheet: its card method becomes the method, "pay" is enabled. */
class SavedCardSelectionListener(
    private val selectedCards: Array<SavedCard?>,
    private val option: PaymentOption,
    private val selectedMethods: Array<MethodsData?>,
    private val btnPayment: AppCompatButton,
    private val paymentAdapters: Array<PaymentOptionAdapter?>,
    private val sheet: BottomSheetDialog,
    private val handler: PaymentSelectionHandler,
    private val cbSavePayment: AppCompatCheckBox?,
    private val activity: Activity,
    private val total: Float,
    private val saveCardsAdapters: Array<SaveCardsAdapter?>
) {
    fun onCardSelected(card: SavedCard) {
        selectedCards[0] = card
        // Picks the first method named "Card" in any letter case; the slot becomes null if the
        // option lists no such method or has no methods.
        selectedMethods[0] = option.availableMethods?.firstOrNull { it.name.equals("Card", true) }
        // Clears the method list so its highlight does not contradict the card choice.
        paymentAdapters[0]?.clearSelection()
        btnPayment.isEnabled = true
    }
}

/** Closes the sheet it belongs to. */
class DismissDialogClickListener(private val sheet: BottomSheetDialog) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) = sheet.dismiss()
}
