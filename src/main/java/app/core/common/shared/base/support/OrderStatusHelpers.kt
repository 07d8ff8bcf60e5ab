/*
 * Small helpers behind the order-status screen: analytics bundles and events, date and currency
 * text, input and window setup, permission checks, and the listeners and dialogs the screen
 * attaches. Analytics calls mostly end in App.analytics.logEventFromCustomKey with a fresh or
 * caller-given Bundle. The first logEvent overload goes to AnalyticsLogger instead. Each listener
 * keeps only what it was built with, and the info-icon listeners read the language and texts from
 * PrefManager at tap time, so a language change shows on the next tap.
 */
package app.core.common.shared.base.support

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.kfc.ksa.R
import com.plateform.api.model.Amount
import com.plateform.api.model.SavedAddress
import com.plateform.permissionutil.constants.PermissionConstant
import com.sydevan.me.App
import com.sydevan.me.data.preference.PrefManager
import com.sydevan.me.ui.orderstatus.OrderStatusFragment
import com.sydevan.me.util.DialogHelper
import com.sydevan.me.util.PopupHelper
import com.sydevan.me.util.PopupUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The order-status screen's analytics and its date formats. */
object AnalyticsUtils {
    /**
     * Forwards unchanged to AnalyticsLogger, while the three-string overload below logs through
     * App.analytics instead.
     */
    @JvmStatic
    fun logEvent(name: String, category: String, bundle: Bundle) =
        app.core.common.shared.support.misc.AnalyticsLogger.logEvent(name, category, bundle)

    /**
     * Only the label, action and screen go into the bundle, and the event name falls back to
     * "click" when null. For example, (u, "Pay", "tap", "Cart", null, …) logs "click" with those
     * three keys.
     */
    @JvmStatic
    fun logClickEvent(
        userId: String?, label: String?, action: String?, screen: String?, event: String?,
        p6: String?, p7: String?, p8: String?, p9: String?, p10: String?
    ) {
        val bundle = Bundle()
        bundle.putString("EventLabel", label)
        bundle.putString("EventAction", action)
        bundle.putString("ScreenName", screen)
        App.analytics.logEventFromCustomKey(bundle, event ?: "click")
    }

    /**
     * Writes the label into the caller's bundle, so that bundle stays changed for any later use.
     */
    @JvmStatic
    fun logGtmEvent(name: String, label: String?, bundle: Bundle) {
        bundle.putString("EventLabel", label)
        App.analytics.logEventFromCustomKey(bundle, name)
    }

    /**
     * Price and amount type travel as strings, always under the event name "purchase_amount".
     */
    @JvmStatic
    fun logPurchase(screen: String, amountType: String?, price: String?) {
        val bundle = Bundle()
        bundle.putString("ScreenName", screen)
        bundle.putString("AmountType", amountType)
        bundle.putString("Price", price)
        App.analytics.logEventFromCustomKey(bundle, "purchase_amount")
    }

    /**
     * The category becomes the event name: ("OrderStatus", "tap", "Call") logs "OrderStatus" with
     * that action and label.
     */
    @JvmStatic
    fun logEvent(category: String, action: String, label: String) {
        val bundle = Bundle()
        bundle.putString("EventAction", action)
        bundle.putString("EventLabel", label)
        App.analytics.logEventFromCustomKey(bundle, category)
    }

    /**
     * A null order leaves the bundle untouched. Otherwise the id and reference overwrite any
     * earlier values under those keys.
     */
    @JvmStatic
    fun putOrder(bundle: Bundle, order: com.plateform.api.model.checkoutapi.OrderInfo?) {
        if (order == null) return
        bundle.putString("orderId", order.orderId)
        bundle.putString("orderRef", order.getuOrderRef())
    }

    /**
     * The delivery type is always added, and the store id only when the address has a store.
     */
    @JvmStatic
    fun putAddress(bundle: Bundle, address: SavedAddress?) {
        if (address == null) return
        bundle.putInt("deliveryType", address.deliveryType)
        address.store?.let { bundle.putInt("storeId", it.storeId) }
    }

    /** An epoch-milliseconds time in the pattern (English digits). */
    @JvmStatic
    fun formatDate(pattern: String, time: Long): String = SimpleDateFormat(pattern, Locale.ENGLISH).format(Date(time))
}

/**
 * Returns an empty string when no currency is stored, so callers can concatenate it without a null
 * check.
 */
object CurrencyUtils {
    @JvmStatic
    fun getCurrencySymbol(): String = PrefManager.getInstance().getCurrency() ?: ""
}

/** Closes a dialog (kind 1: the payment-success dialog). */
class DialogDismissListener(private val dialog: Dialog, private val kind: Int) : View.OnClickListener {
    /**
     * Dismisses the dialog whatever kind it was built with.
     */
    override fun onClick(v: View) = dialog.dismiss()
}

object DisplayUtils {
    /** A multi-line feedback field of at most 300 characters. */
    @JvmStatic
    fun setupEditText(editText: EditText?) {
        // A null field is ignored.
        editText ?: return
        // Assigning the array replaces any filters the field already had.
        editText.filters = arrayOf(InputFilter.LengthFilter(300))
        // With horizontal scrolling off, long text wraps onto the five lines instead of running
        // sideways.
        editText.setHorizontallyScrolling(false)
        editText.maxLines = 5
    }

    /**
     * System resources give the display's full width in pixels without needing a context.
     */
    @JvmStatic
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
}

object IntentUtils {
    /** The support e-mail goes to mail apps only, as a new task. */
    @JvmStatic
    fun prepare(intent: Intent) {
        intent.type = "message/rfc822"
        // NEW_TASK lets the intent be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}

object WindowUtils {
    @JvmStatic
    fun getLayoutParams(kind: Int, window: Window?): WindowManager.LayoutParams {
        // A fresh params object receives a copy of the window's attributes, so edits reach the
        // window only once they are set back. A null window or null attributes give default
        // params.
        val params = WindowManager.LayoutParams()
        window?.attributes?.let { params.copyFrom(it) }
        return params
    }
}

object PermissionUtils {
    @JvmStatic
    fun isGranted(context: Context?, type: PermissionConstant.PermissionType): Boolean {
        // Without a context nothing can be checked, so the answer is not granted.
        context ?: return false
        val permission = when (type) {
            PermissionConstant.PermissionType.NOTIFICATION ->
                if (Build.VERSION.SDK_INT >= 33) Manifest.permission.POST_NOTIFICATIONS else return true
            // Only fine location is checked, so a coarse-only grant reads as not granted.
            PermissionConstant.PermissionType.LOCATION -> Manifest.permission.ACCESS_FINE_LOCATION
            PermissionConstant.PermissionType.CAMERA -> Manifest.permission.CAMERA
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}

/** Explains why order updates need notifications; "OK" asks for the permission. */
class NotificationInfoDialog : DialogFragment() {
    /**
     * OK asks only on SDK 33 and above, using request code 33, and the answer goes to this
     * fragment's onRequestPermissionsResult. Below 33, OK only closes the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.order_status)
            .setMessage(R.string.pending_you_will_receive_an_update_shortly)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (Build.VERSION.SDK_INT >= 33) requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 33)
            }
            .create()
}

/** The answer to the rating thank-you (high rating): rating logged, "share" opens the feedback host. */
class RatingPopupListener(private val fragment: OrderStatusFragment, private val rating: Int) : DialogHelper.ConfirmationListener {
    /**
     * Both answers only log. logRatingEvent appends "_rating" to the screen, so this logs
     * "ThankYou_rating" with action "Ok" and the rating.
     */
    override fun onConfirm() {
        fragment.ratingViewModel.logRatingEvent(rating, "Ok", "ThankYou")
    }

    override fun onCancel() {
        fragment.ratingViewModel.logRatingEvent(rating, "Cancel", "ThankYou")
    }
}

/** The feedback reasons of the order-status forms, shown as their text. */
class ReasonAdapter(context: Activity?, reasons: List<*>) :
    ArrayAdapter<String>(context ?: App.getAppContext(), android.R.layout.simple_spinner_dropdown_item,
        reasons.map { it.toString() })

/** A refresh of the order status (declared by the screen; it never posts one). */
class RefreshRunnable(private val fragment: OrderStatusFragment) : Runnable {
    override fun run() {
        // A null view model means nothing happens. The loaded order or the failure comes back
        // through its cart and error live data, not here.
        fragment.orderViewModel?.getOrderStatus(fragment.orderId)
    }
}

/** The tax info icon: the breakdown of the sub-taxes. */
class TaxInfoClickListener(
    private val fragment: OrderStatusFragment, private val amount: Amount, private val label: TextView,
    private val labels: Map<String, String>?
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The popup title is the label mapped from the amount type, falling back to the raw type
        // when the map or its entry is missing; type "VAT" with an empty map shows "VAT".
        PopupHelper.showTaxBreakdown(label, amount.subTaxList, labels, labels?.get(amount.type) ?: amount.type, false, "OrderStatus")
    }
}

/** The delivery-fee info icon of order status: the breakup or the delivery-charge text. */
class ShippingInfoClickListener(private val fragment: OrderStatusFragment, private val kind: Int, private val amount: Amount,
                                private val label: TextView) : View.OnClickListener {
    override fun onClick(v: View) {
        val prefs = PrefManager.getInstance()
        val breakup = amount.deliveryBreakup
        val arabic = prefs.isArabicLanguage()
        // The breakup is used only when it has items and a title is configured. The title and item
        // names become separate lines, so a title with two items gives three lines.
        val text = if (breakup != null && breakup.isNotEmpty() && !prefs.getDeliveryBreakupTitle().isNullOrEmpty()) {
            // Arabic names are used in Arabic, and a missing name becomes an empty line rather
            // than "null".
            prefs.getDeliveryBreakupTitle() + "\n" + breakup.joinToString("\n") { if (arabic) it.nameAr ?: "" else it.name ?: "" }
        } else {
            // Otherwise the plain delivery-charge text is used, which may itself be null or empty.
            prefs.getDeliveryChargeText()
        }
        // Nothing is shown when the chosen text is null or empty.
        if (!text.isNullOrEmpty()) PopupUtils.showTooltip(label, text, object : PopupUtils.TooltipListener {})
    }
}

/** The info icon of a bill row of order status: its popup's title and description. */
class AmountInfoClickListener(private val fragment: OrderStatusFragment, private val amount: Amount, private val icon: ImageView) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // A bill row without popup detail makes the tap do nothing.
        val detail = amount.amountInfoPopUpDetail ?: return
        val arabic = PrefManager.getInstance().isArabicLanguage()
        val title = if (arabic) detail.title?.ar else detail.title?.en
        val description = if (arabic) detail.description?.ar else detail.description?.en
        // listOfNotNull drops a missing title or description, so either one alone shows without a
        // blank line. If both are missing, the tooltip text is empty.
        PopupUtils.showTooltip(icon, listOfNotNull(title, description).joinToString("\n"), object : PopupUtils.TooltipListener {})
    }
}
