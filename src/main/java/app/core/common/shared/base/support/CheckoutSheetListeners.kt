/*
 * Click, switch and Rx action objects for the checkout screen's retry bar, reload, saved-card
 * switch and payment bottom sheet, plus small UI and lookup helpers. Each listener holds the
 * fragment, sheet or arrays it acts on. The payment-sheet listeners read slot 0 of their arrays at
 * click or run time, so they use whatever was stored there last. The reload is split in two:
 * CheckoutReloadAction clears the stored validation, and ReloadCompleteAction then posts the
 * refresh to the main thread.
 */
package app.core.common.shared.base.support

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.core.common.shared.support.misc.AppHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.plateform.api.model.SavedAddress
import com.plateform.api.model.checkoutapi.MethodsData
import com.plateform.api.model.savedcards.SavedCard
import com.sydevan.me.ui.feedback.PaymentOptionAdapter
import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment
import com.sydevan.me.ui.home.menu.checkout.PaymentSelectionHandler
import io.reactivex.functions.Action

/** "Cancel" on the retry bar (kind 0): the bar goes away, nothing is retried. */
class CheckoutClickListener(private val fragment: CheckOutFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.snackbar?.dismiss()
    }
}

/** "Retry" on the retry bar (kind 2): the action that failed runs again. */
class CheckoutActionListener(private val fragment: CheckOutFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = CheckOutFragment.onRetryClicked(fragment)
}

/** The reload's background part (kind 5): the stored cart validation is forgotten. */
class CheckoutReloadAction(private val fragment: CheckOutFragment, private val kind: Int) : Action {
    override fun run() {
        // Both fields are cleared together, so the next refresh neither reuses the old validation
        // nor treats it as saved.
        fragment.cartValidation = null
        fragment.isCartValidationSaved = false
    }
}

/** After the reload's background part: the checkout is asked again (on the main thread). */
class ReloadCompleteAction(private val fragment: CheckOutFragment) : Action {
    override fun run() {
        // With no activity attached the refresh is dropped. Otherwise it runs on the UI thread,
        // whichever thread completes the action.
        fragment.activity?.runOnUiThread { fragment.refreshCheckout() }
    }
}

/** The Lightning Pay switch of a saved card: off disables one-tap payment for the card. */
class DeliveryTypeSwitchListener(private val fragment: CheckOutFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        val card = fragment.selectedCard
        // Checking the switch clears the card's block flag and removes its token from
        // cardBlockStatusMap. Unchecking records 0 for the token and then disables one-tap
        // payment; that last call runs even when no card is selected.
        if (isChecked) {
            card?.setIsLightningBlocked(0)
            if (card != null) fragment.cardBlockStatusMap.remove(card.token)
        } else {
            if (card != null) fragment.cardBlockStatusMap[card.token] = 0
            CheckOutFragment.disableLightningPay(fragment)
        }
    }
}

/** A plain close button of a checkout sheet (kind 3: cancel). */
class DialogActionClickListener(private val sheet: BottomSheetDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = sheet.dismiss()
}

/** "Pay" in the payment sheet: the method and card picked in the sheet become the checkout's payment. */
class PaymentConfirmClickListener(
    private val selectedMethods: Array<MethodsData?>,
    private val selectedCards: Array<SavedCard?>,
    private val handler: PaymentSelectionHandler,
    private val saveCard: AppCompatCheckBox?,
    private val sheet: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The sheet closes before the handler runs. A missing save-card box counts as unchecked,
        // and slot 0 is still null if nothing was picked.
        sheet.dismiss()
        handler.onPaymentSelected(selectedMethods[0], selectedCards[0], saveCard?.isChecked == true)
    }
}

/** Scrolls the payment sheet to the method that is selected (its default one). */
class ScrollToSelectedPaymentRunnable(
    private val adapters: Array<PaymentOptionAdapter?>,
    private val list: RecyclerView,
    private val scroll: NestedScrollView?
) : Runnable {
    override fun run() {
        // Nothing happens until an adapter is stored, a row is selected and that row is laid out;
        // rows that are not laid out return null. The offset adds the list's top to the row's top:
        // for example, a list at 400 px with the row at 120 px scrolls to 520.
        val adapter = adapters[0] ?: return
        val position = adapter.selectedPosition()
        if (position < 0) return
        val row = list.layoutManager?.findViewByPosition(position) ?: return
        scroll?.smoothScrollTo(0, list.top + row.top)
    }
}

object UiUtils {
    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    @JvmStatic
    fun hideKeyboard(activity: Activity?) {
        // Without a focused view there is no window token to pass, so nothing is hidden.
        val view = activity?.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }
}

/** The app's strings in the app language. */
class LocalizedStrings private constructor(private val context: Context) {
    fun getString(id: Int): String = context.getString(id)

    companion object {
        @JvmStatic
        fun getInstance(context: Context): LocalizedStrings = LocalizedStrings(context.applicationContext ?: context)
    }
}

/** The saved (selected) address of the checkout. */
class AddressProvider(private val appHolder: AppHolder) {
    /**
     * Reads the manager's saved address on every call, so it reflects the latest selection; the
     * result may be null.
     */
    fun getSavedAddress(): SavedAddress? = appHolder.prefManager.savedAddress
}
