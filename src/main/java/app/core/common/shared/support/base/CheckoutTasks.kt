package app.core.common.shared.support.base

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import androidx.core.content.ContextCompat
import app.core.common.shared.support.misc.LiveEvent
import com.google.gson.Gson
import com.plateform.api.model.SavedAddress
import com.plateform.api.model.base.Event
import com.sydevan.me.data.model.OrderEtaMessageConfig
import io.reactivex.functions.Action

/**
 * Works out the order-ETA banner for the selected address off the main thread: an order for now
 * gets the configured ETA message (ORDER_ETA_MESSAGE_CONFIG), a future order gets none. The result
 * goes to the selected-store event, as an Event so the screen applies it once.
 */
class CartUpdateTask(
    private val checkoutManager: CheckoutManager,
    private val address: SavedAddress,
    private val isFutureOrder: Boolean,
    private val selectedStoreEvent: LiveEvent<Any>
) : Action {
    override fun run() {
        var config: OrderEtaMessageConfig? = null
        if (!isFutureOrder) {
            val json = checkoutManager.appHolder.prefManager.preferences.getString("ORDER_ETA_MESSAGE_CONFIG", null)
            config = try {
                Gson().fromJson(json, OrderEtaMessageConfig::class.java)
            } catch (e: RuntimeException) {
                null
            }
        }
        selectedStoreEvent.postValue(Event(config))
    }
}

/** Logs the completion of a background step; the kind names the step. */
class CompleteAction(private val kind: Int) : Action {
    override fun run() {
        Log.d("CompleteAction", "step $kind done")
    }
}

/** Text helpers of the checkout: highlighted parts and display names of payment methods. */
object TextFormatter {
    /** The text with every occurrence of [part] coloured with [colorRes]. */
    @JvmStatic
    fun highlightText(text: String, part: String, colorRes: Int, context: Context): SpannableString {
        val spannable = SpannableString(text)
        if (part.isEmpty()) return spannable
        val color = ContextCompat.getColor(context, colorRes)
        var index = text.indexOf(part)
        while (index >= 0) {
            spannable.setSpan(ForegroundColorSpan(color), index, index + part.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            index = text.indexOf(part, index + part.length)
        }
        return spannable
    }

    /** A payment-method name as a title: "credit_card" becomes "Credit Card". Null stays null. */
    @JvmStatic
    fun formatName(name: String?): String? = name?.split('_', ' ')?.filter { it.isNotEmpty() }
        ?.joinToString(" ") { it.lowercase().replaceFirstChar { c -> c.titlecase() } }

    /** The name to show for a payment method or mode, empty when there is none. */
    @JvmStatic
    fun formatDisplayName(name: String?): String = formatName(name) ?: ""
}
