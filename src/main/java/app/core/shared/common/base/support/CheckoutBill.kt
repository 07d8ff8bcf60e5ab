/*
 * Supports the checkout bill and its delivery-instruction editor. AppData holds one CartManager
 * whose freeItems any caller may set or read. CartManager's currency and CartStore's constants are
 * re-read from PrefManager on every call. AppUtils forwards to StringUtils so Java can call it
 * statically. The listeners act on a CheckOutFragment: two open the instruction editor, and three
 * show tooltips whose text is picked by app language through localized; an empty text or a missing
 * detail shows nothing.
 */
package app.core.shared.common.base.support

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.common.shared.support.misc.StringUtils
import com.plateform.api.model.Amount
import com.plateform.api.model.cartModel.FreeItems
import com.plateform.api.model.config.Constants
import com.sydevan.me.data.preference.PrefManager
import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment
import com.sydevan.me.util.PopupUtils

/** The checkout screen's view contract (the screen itself; no members are called through it). */
interface CheckOutView

/** The payment callbacks of the checkout (none are called through this type). */
interface PaymentListener

/** A fragment host's callbacks (the checkout host's; declared on CheckOutListener). */
interface FragmentCallback

/** The router type of the checkout's cart (only named as a type). */
interface CheckoutRouter

/** Amounts and empty checks of the bill rows. */
object AppUtils {
    /**
     * JvmStatic lets Java callers use AppUtils.isEmpty without the INSTANCE field.
     */
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = StringUtils.isEmpty(text)

    @JvmStatic
    fun formatAmount(amount: Float): String = StringUtils.formatAmount(amount)
}

/** The cart's currency and its free items. */
class CartManager {
    /** The free items the cart was given (by a coupon or an offer), or null. */
    @JvmField
    var freeItems: FreeItems? = null

    companion object {
        /**
         * Read from preferences on each call, so a changed currency shows at once. A missing
         * currency gives "" so callers can concatenate without a null check.
         */
        @JvmStatic
        fun getCurrencySymbol(): String = PrefManager.getInstance().getCurrency() ?: ""
    }
}

/** The app's cart state kept for the session. */
class AppData private constructor() {
    /**
     * Created once with the singleton. Every caller of AppData.getInstance() shares this
     * CartManager and its freeItems.
     */
    @JvmField
    val cartManager = CartManager()

    companion object {
        // Built eagerly when the companion initialises. The private constructor makes it the only
        // instance.
        private val instance = AppData()

        @JvmStatic
        fun getInstance(): AppData = instance
    }
}

/** The app constants of the stored config (the bill's amount labels among them). */
object CartStore {
    /**
     * Fetched from PrefManager on each call rather than cached; null when PrefManager holds none.
     */
    @JvmStatic
    fun cartData(): Constants? = PrefManager.getInstance().constants
}

/**
 * There is no fallback: in Arabic, a missing Arabic text gives null even when the English one
 * exists.
 */
private fun localized(en: String?, ar: String?): String? = if (PrefManager.getInstance().isArabicLanguage()) ar else en

/** "Add instructions": the instruction editor opens with the chips to edit. */
class AddInstructionsClickListener(private val fragment: CheckOutFragment, private val kind: Int) : View.OnClickListener {
    /**
     * Shows the editor, hides the add link, fills the chips from the presenter for the current
     * addressId, then focuses the input. kind is not read.
     */
    override fun onClick(v: View) {
        fragment.clDeliveryInstructions.visibility = View.VISIBLE
        fragment.tvAddInstructions.visibility = View.GONE
        fragment.renderInstructionChips(fragment.presenter.loadDeliveryInstructions(fragment.addressId, false), false)
        fragment.etInstruction.requestFocus()
    }
}

/** "Edit instructions": the same editor, from the saved chips. */
class EditInstructionsClickListener(private val fragment: CheckOutFragment, private val kind: Int) : View.OnClickListener {
    /**
     * Same steps as the add listener, except that the edit link is the one hidden.
     */
    override fun onClick(v: View) {
        fragment.clDeliveryInstructions.visibility = View.VISIBLE
        fragment.tvEditInstructions.visibility = View.GONE
        fragment.renderInstructionChips(fragment.presenter.loadDeliveryInstructions(fragment.addressId, false), false)
        fragment.etInstruction.requestFocus()
    }
}

/** The info icon of a bill row: its popup's title and description. */
class AmountInfoClickListener(private val fragment: CheckOutFragment, private val amount: Amount, private val icon: ImageView) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Without popup detail the click does nothing.
        val detail = amount.amountInfoPopUpDetail ?: return
        val title = localized(detail.title?.en, detail.title?.ar)
        val description = localized(detail.description?.en, detail.description?.ar)
        // Each non-null part becomes a line, so a lone description shows without a leading
        // newline. An empty string is still kept.
        PopupUtils.showTooltip(icon, listOfNotNull(title, description).joinToString("\n"), object : PopupUtils.TooltipListener {})
    }
}

/** The info icon of the delivery fee: its breakup (each part's name) or the delivery-charge text. */
class ShippingInfoClickListener(private val fragment: CheckOutFragment, private val amount: Amount, private val label: TextView?,
                                private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val prefs = PrefManager.getInstance()
        val breakup = amount.deliveryBreakup
        // The breakup form needs a non-empty breakup and a configured breakup title; otherwise the
        // plain delivery-charge text is used.
        val text = if (breakup != null && breakup.isNotEmpty() && !StringUtils.isEmpty(prefs.getDeliveryBreakupTitle())) {
            // For example, title "Fees" with parts A and B gives "Fees\nA\nB". A part with no name
            // in the current language becomes an empty line.
            prefs.getDeliveryBreakupTitle() + "\n" + breakup.joinToString("\n") { localized(it.name, it.nameAr) ?: "" }
        } else {
            prefs.getDeliveryChargeText()
        }
        // The popup anchors to the label when one was given, else to the clicked view. No popup
        // when StringUtils reports the text empty.
        if (!StringUtils.isEmpty(text)) PopupUtils.showTooltip(label ?: v, text, object : PopupUtils.TooltipListener {})
    }
}

/** The info icon of the small-order fee: the configured explanation. */
class SmallOrderFeeClickListener(private val fragment: CheckOutFragment, private val amount: Amount, private val icon: ImageView,
                                 private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Reads the text straight from shared preferences under per-language keys. The amount and
        // kind are not used.
        val prefs = PrefManager.getInstance().preferences
        val text = localized(prefs.getString("small_order_fee_title_en", null), prefs.getString("small_order_fee_title_ar", null))
        if (!StringUtils.isEmpty(text)) PopupUtils.showTooltip(icon, text, object : PopupUtils.TooltipListener {})
    }
}
