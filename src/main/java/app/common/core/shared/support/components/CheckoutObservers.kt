/*
 * Wires the checkout screen's LiveData streams to CheckOutFragment and AnalyticsTracker. The
 * observers unwrap each value, which may be an Event or a bare payload, and pass it to the
 * fragment's static handlers or members, or store it in the presenter's LiveData. Several
 * observers return early when the Event is null or reports itself already handled, so a value
 * delivered again does nothing. The Rx pieces wrap a Callable: stored preferences are read on
 * subscription, and each emitted value is handed to a LiveEvent. Analytics calls go through
 * App.analytics, with the category and action added to the caller's bundle.
 */
package app.common.core.shared.support.components

import android.os.Bundle
import android.widget.TextView
import app.core.common.shared.support.misc.AnalyticsTracker
import app.core.common.shared.support.misc.LiveEvent
import app.core.common.shared.support.misc.Observer
import com.pelrolia.sdk.domain.model.potential_earning.response.LoyaltyPotentialEarningResponse
import com.plateform.api.db.entity.cart.CartTable
import com.plateform.api.model.base.Event
import com.plateform.api.model.base.Result
import com.sydevan.me.App
import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment
import io.reactivex.Observable
import io.reactivex.Observer as RxObserver
import io.reactivex.functions.Consumer
import java.util.concurrent.Callable

/** Checkout analytics events (category, action and the event's parameters). */
object AnalyticsLogger {
    /**
     * Writes the category and action into the caller's own bundle, replacing any earlier
     * EventCategory or EventAction entries. The bundle is then logged with the category as its
     * key.
     */
    @JvmStatic
    fun logEvent(category: String, action: String, bundle: Bundle) {
        bundle.putString("EventCategory", category)
        bundle.putString("EventAction", action)
        App.analytics.logEventFromCustomKey(bundle, category)
    }
}

object BundleUtils {
    /**
     * Builds a new Bundle with two string entries. A null value is stored as a null entry, and if
     * both keys are equal the second value replaces the first.
     */
    @JvmStatic
    fun bundleOf(key1: String, value1: String?, key2: String, value2: String?): Bundle {
        val bundle = Bundle()
        bundle.putString(key1, value1)
        bundle.putString(key2, value2)
        return bundle
    }
}

/** The app language of a text (English unless the app runs in Arabic). */
object LocaleConfig {
    @JvmField
    val lc: String = "lc"
}

/** Emits the value of one Callable, once, to each subscriber. */
class CallableObservable<T : Any>(private val callable: Callable<T>) : Observable<T>() {
    /**
     * Each subscription builds a fresh fromCallable source, so the Callable runs again for every
     * subscriber, at the moment it subscribes.
     */
    override fun subscribeActual(observer: RxObserver<in T>) {
        Observable.fromCallable(callable).subscribe(observer)
    }
}

/** Reads the stored app config (all saved preferences) for the checkout's config updates. */
class ConfigCallable(private val repository: CheckoutRepository) : Callable<Any> {
    /**
     * Copies the preference map into a new HashMap, so the emitted snapshot does not follow later
     * preference writes.
     */
    override fun call(): Any = HashMap(repository.appHolder.prefManager.preferences.all)
}

/** Hands a loaded value to a live event (the kind names the source). */
class ResultConsumer(private val kind: Int, private val repository: CheckoutRepository, private val liveEvent: LiveEvent<Any>) :
    Consumer<Any> {
    /**
     * Each emitted value replaces the live event's current value as it is, with no filtering or
     * conversion.
     */
    override fun accept(value: Any) {
        liveEvent.value = value
    }
}

/** The local cart lines: the bill summary, the first-load setup and the one-time validation store. */
class CartObserver(private val fragment: CheckOutFragment) : Observer<Any?> {
    /**
     * Accepts either a bare list or an Event wrapping one. A null payload ends the call before any
     * fragment work is done.
     */
    override fun onChanged(value: Any?) {
        val items = (if (value is Event<*>) value.data else value) as List<CartTable>? ?: return
        // Read before updateCartSummary runs, so it describes the state from before these lines
        // were applied.
        val firstLines = fragment.cartItems == null
        fragment.updateCartSummary(items)
        // The first lines arrive after the screen's own refresh (which waits for them): validate now.
        if (firstLines) fragment.refreshCheckout()
        // These two steps run on every cart change, not only the first one: each summary update is
        // followed by the init check and the store validation.
        fragment.initCheckoutIfReady()
        fragment.validateCartStore()
    }
}

/** The cart state of the summary helper: same handling as the cart lines (see CartObserver). */
class CartObserverGroup(private val fragment: CheckOutFragment, private val kind: Int) : Observer<Any?> {
    /**
     * Delegates to a fresh CartObserver on each change; CartObserver keeps no state, so this
     * behaves the same as one shared instance.
     */
    override fun onChanged(value: Any?) = CartObserver(fragment).onChanged(value)
}

/** A cart validation result from the cart view model. */
class CartValidationObserver(private val fragment: CheckOutFragment) : Observer<Any?> {
    /**
     * A null value passes through to the handler; a value that is not an Event throws
     * ClassCastException at the cast.
     */
    override fun onChanged(value: Any?) = CheckOutFragment.handleCartValidationEvent(fragment, value as Event<*>?)
}

/** A coupon result (kind 4): the cart validated with the coupon. */
class CheckoutObserverGroup(private val fragment: CheckOutFragment, private val kind: Int) : Observer<Any?> {
    /**
     * Coupon results share the validation handler, so the screen updates in the same way for both
     * paths.
     */
    override fun onChanged(value: Any?) = CheckOutFragment.handleCartValidationEvent(fragment, value as Event<*>?)
}

/** A store check of the selected address (kind 5): enables or disables "order now" for its store. */
class OrderObserverGroup(private val fragment: CheckOutFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val event = value as Event<*>? ?: return
        // An event that is already handled is skipped, so a value delivered again does not re-run
        // the store check.
        if (event.isAlreadyHandled) return
        event.data
        CheckOutFragment.handleAdvanceOrderCheckEvent(fragment, Event(false))
    }
}

/**
 * Kind 5 (target the screen): the order-ETA banner. Kind 6 (target the presenter): the loaded
 * config into the presenter's config updates.
 */
class LiveDataObserverGroup(private val target: Any, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Any other kind is ignored. Each branch casts the target to the type its kind expects, so
        // a target paired with the wrong kind throws ClassCastException.
        when (kind) {
            5 -> CheckOutFragment.showOrderEtaMessage(target as CheckOutFragment, value as Event<*>?)
            6 -> (target as AnalyticsTracker).configUpdates.value = value
        }
    }
}

/** The scheduled-order time slots into the presenter's slots (kind 0). */
class ScheduleObserverGroup(private val presenter: AnalyticsTracker, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // The slot list is always stored, even when it is null. Only a non-null value is also
        // wrapped as a one-shot Event in slotResult.
        presenter.scheduleSlots.value = value
        if (value != null) presenter.slotResult.value = Event(value)
    }
}

/**
 * The future slots: with slots the future option is offered and the slot picker opens; the chosen
 * slot's start is the order's scheduled time, and the cart is validated again for it. A failure
 * is shown.
 */
class SlotObserver(private val fragment: CheckOutFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val event = value as Event<*>? ?: return
        if (event.isAlreadyHandled) return
        // The loader is hidden for every fresh event, before the result is checked, so it is
        // cleared even when the result is null.
        fragment.hideLoader()
        val result = event.data as Result<*>? ?: return
        if (result.isSuccessful) {
            fragment.enableFutureOrderOption()
            // A successful result without a slot list still enables the future option, but no
            // picker opens.
            val slots = (result.data as com.plateform.api.model.checkoutapi.slotresponse.SlotResponse?)?.slots ?: return
            // The picker lists the slot labels in order, and which is an index into the same slots
            // list, so each label stays paired with its start time.
            androidx.appcompat.app.AlertDialog.Builder(fragment.requireContext())
                .setTitle(com.kfc.ksa.R.string.s_select_date_time_of_order)
                .setItems(slots.map { it.label }.toTypedArray()) { _, which ->
                    fragment.scheduledTime = slots[which].from.toString()
                    // submitCheckoutRequest comes last, so the request it sends already sees the
                    // new scheduledTime and label.
                    fragment.selectedSlotLabel = slots[which].label
                    fragment.tvSelectTimeLabel.text = slots[which].label
                    fragment.tvFoChange.visibility = android.view.View.VISIBLE
                    fragment.submitCheckoutRequest()
                }.show()
        } else {
            // Falls back to the generic error text when the failure has no response or the
            // response has no message.
            fragment.showError(result.failureResponse?.message ?: fragment.getString(com.kfc.ksa.R.string.txt_something_went_wrong))
        }
    }
}

/** The wallet (payment options with saved cards) goes the payment-options way. */
class WalletObserver(private val fragment: CheckOutFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) = CheckOutFragment.handlePaymentOptionsEvent(fragment, value as Event<*>?)
}

/** The loyalty potential earning of the cart (kind 6). */
class LoyaltyObserverGroup(private val fragment: CheckOutFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Accepts a bare response or one wrapped in an Event. A null value is passed on to
        // updatePotentialEarning as null.
        val data = if (value is Event<*>) value.data else value
        fragment.updatePotentialEarning(data as LoyaltyPotentialEarningResponse?)
    }
}

/** Failed checkout calls (kind 10): the loader goes, then the code-specific dialogs and messages. */
class ErrorObserverGroup(private val fragment: CheckOutFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // The loader is hidden first, for any value including null, and only then does the
        // payment-event handler run.
        fragment.hideLoader()
        CheckOutFragment.onPaymentEvent(fragment, value as Event<*>?)
    }
}

/**
 * The Firestore status of the placed order: a failed status shows the payment error, any other
 * status means the order went through.
 */
class FirestoreStatusObserver(private val fragment: CheckOutFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // A null status is ignored. The comparison ignores case, so "failure" or "Failed" also
        // count as failed, and every other string is treated as a placed order.
        val status = value as String? ?: return
        fragment.hideProgress()
        if (status.equals("FAILURE", true) || status.equals("FAILED", true)) {
            fragment.showPaymentError(fragment.getString(com.kfc.ksa.R.string.txt_something_went_wrong))
        } else {
            fragment.handleOrderPlaced(fragment.orderData)
        }
    }
}
