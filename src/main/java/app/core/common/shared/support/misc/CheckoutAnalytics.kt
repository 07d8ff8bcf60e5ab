/*
 * Static entry points that the Java checkout code calls for analytics events, the session
 * currency, text and colour on views, and payment polling. The event objects pack their arguments
 * into a Bundle or a map and pass it to the app-wide loggers on App. The currency pair reads the
 * stored preference through PrefManager. The text and colour helpers resolve resources through the
 * given Context and skip a null view. PaymentPresenter keeps one main-thread Handler, whose queue
 * is emptied by stopPolling and release.
 */
package app.core.common.shared.support.misc

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.plateform.api.model.SavedAddress
import com.plateform.api.model.checkoutapi.OrderInfo
import com.sydevan.me.App
import com.sydevan.me.common.ResourceProvider
import com.sydevan.me.data.preference.PrefManager

/** Checkout analytics events by category, action and label. */
object EventTracker {
    /**
     * The category is both a bundle entry and the event name, so trackEvent("Cart", "add", "x")
     * logs an event named Cart that carries all three keys.
     */
    @JvmStatic
    fun trackEvent(category: String, action: String, label: String) {
        val bundle = Bundle()
        bundle.putString("EventCategory", category)
        bundle.putString("EventAction", action)
        bundle.putString("EventLabel", label)
        App.analytics.logEventFromCustomKey(bundle, category)
    }
}

/** The "notify me when the store opens" request of a closed store (an analytics profile event). */
object CleverTapHelper {
    /**
     * Null arguments still go in as null map values, and a null address gives a null deliveryType;
     * the key is not left out.
     */
    @JvmStatic
    fun pushNotifyMe(address: SavedAddress?, country: String?, storeCode: String?, language: String?) {
        val params = HashMap<String, Any?>()
        params["country"] = country
        params["storeCode"] = storeCode
        params["language"] = language
        params["deliveryType"] = address?.deliveryType
        App.eventLogger.trackEvent("NotifyMe", params)
    }
}

/** The purchase events of a placed order. */
object OrderHelper {
    @JvmStatic
    fun logPurchase(order: OrderInfo, currency: String?, userType: String?) {
        val bundle = Bundle()
        bundle.putString("transaction_id", order.orderId)
        bundle.putString("currency", currency)
        bundle.putString("userType", userType)
        App.analytics.logEvent(bundle, "purchase")
    }
}

object PurchaseTracker {
    /**
     * Sends the same order id and currency as logPurchase, but as the Charged event to the event
     * logger, with the address's delivery type, or null when there is no address.
     */
    @JvmStatic
    fun trackPurchase(address: SavedAddress?, order: OrderInfo, currency: String?) {
        val params = HashMap<String, Any?>()
        params["orderId"] = order.orderId
        params["currency"] = currency
        params["deliveryType"] = address?.deliveryType
        App.eventLogger.trackEvent("Charged", params)
    }
}

/** The currency of the session (from the config). */
object SessionUtils {
    /**
     * A missing stored currency comes back as an empty string, so callers never get null.
     */
    @JvmStatic
    fun getCurrency(): String = PrefManager.getInstance().getCurrency() ?: ""
}

object UserSession {
    @JvmStatic
    fun getCurrencyCode(): String = SessionUtils.getCurrency()
}

/** The app language as the text helpers take it. */
object LanguageStore {
    @JvmField
    val current: String = "current"
}

/** Sets a string resource on a text view (in the app language the resources are loaded in). */
object LocaleTextHelper {
    /**
     * A null text view is skipped; the text is whatever getString returns for the context's
     * current configuration.
     */
    @JvmStatic
    fun setText(language: Any?, context: Context, resId: Int, textView: TextView?) {
        textView?.text = context.getString(resId)
    }

    @JvmStatic
    fun setTextViewArabic(language: Any?, context: Context, resId: Int, textView: TextView?) =
        setText(language, context, resId, textView)
}

object ResourceCompat {
    @JvmStatic
    fun getColor(context: Context, resId: Int): Int = ContextCompat.getColor(context, resId)

    /**
     * A null context gives a null drawable instead of throwing; getColor has no such guard and
     * needs a non-null context.
     */
    @JvmStatic
    fun getDrawable(context: Context?, resId: Int): Drawable? =
        if (context == null) null else ContextCompat.getDrawable(context, resId)
}

/**
 * isNullOrEmpty treats whitespace as text, so " " gives false; concat("a", ", ", "b") gives a, b,
 * concat("a", ", ", null) gives a, and two null texts give an empty string.
 */
object StringHelper {
    @JvmStatic
    fun isNullOrEmpty(text: String?): Boolean = text == null || text.isEmpty()

    /** The two texts joined by the separator; an empty first text gives the second alone. */
    @JvmStatic
    fun concat(first: String?, separator: String, second: String?): String =
        if (first.isNullOrEmpty()) second ?: "" else if (second.isNullOrEmpty()) first else first + separator + second
}

/** Text colours from colour resources. */
object ViewUtils {
    @JvmStatic
    fun setTextColor(provider: Any?, context: Context, colorRes: Int, textView: TextView?) {
        textView?.setTextColor(ContextCompat.getColor(context, colorRes))
    }

    @JvmStatic
    fun setTextColorRes(provider: Any?, context: Context, colorRes: Int, textView: TextView?) =
        setTextColor(provider, context, colorRes, textView)
}

/** A screen that takes the payment method picked in the payment sheet (no members are called). */
interface PaymentOptionListener

/** A screen that takes the saved card picked in the payment sheet (no members are called). */
interface SavedCardListener

/** The checkout's items adapter (only named as a type). */
interface CheckoutItemsAdapter

/**
 * The payment-status polling of the checkout: the callback is the screen; stopping clears any
 * pending poll, release forgets the screen.
 */
class PaymentPresenter {
    @JvmField
    var callback: Any? = null
    /**
     * This handler is bound to the main looper, so posted polls run on the main thread;
     * removeCallbacksAndMessages(null) empties its whole queue.
     */
    private val handler = android.os.Handler(android.os.Looper.getMainLooper())

    /**
     * stopPolling and clearHandlers behave the same way: both drop every pending callback and
     * message.
     */
    fun stopPolling() = handler.removeCallbacksAndMessages(null)

    fun clearHandlers() = handler.removeCallbacksAndMessages(null)

    /**
     * The queue is cleared before the callback is dropped, so no queued poll is left to run once
     * the screen is gone.
     */
    fun release() {
        stopPolling()
        callback = null
    }
}
