/*
 * Live-data observers of the order-status screen. Each casts the untyped value to what its source
 * publishes and hands it to the fragment, mostly through the fragment's static handlers. Each
 * observer is built with the fragment it updates and a code.
 */
package app.core.common.shared.base.support

import app.core.common.shared.support.misc.Observer
import com.plateform.api.model.base.Event
import com.plateform.api.model.checkoutapi.OrderInfo
import com.sydevan.me.ui.orderstatus.OrderStatusFragment

/** The order-status screen's title (code 12). */
class TitleObserver(private val fragment: OrderStatusFragment, private val code: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // A non-String value would throw on the cast. A null value ends here, and an empty title
        // leaves the current toolbar text.
        val title = value as String? ?: return
        if (title.isNotEmpty()) fragment.tvToolbarTitle.text = title
    }
}

/** A failed order-status call (code 13): the failure handling of the screen. */
class ErrorObserver(private val fragment: OrderStatusFragment, private val code: Int) : Observer<Any?> {
    /**
     * The event is passed on even when null, and handleFailure decides what to do with it.
     */
    override fun onChanged(value: Any?) = OrderStatusFragment.handleFailure(fragment, value as Event<*>?)
}

/** The rating/feedback saved locally for the order (code 13). */
class OrderInfoObserver(private val fragment: OrderStatusFragment, private val code: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) = OrderStatusFragment.handleFeedbackUpdate(fragment, value as Event<*>?)
}

/** The loaded order (code 13): kept as the screen's order, then shown. */
class CartObserver(private val fragment: OrderStatusFragment, private val code: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val event = value as Event<*>? ?: return
        // An event flagged as handled is skipped, so a value LiveData delivers again to a new
        // observer does not rebind the order.
        if (event.isAlreadyHandled) return
        // A null order ends here, before the progress is hidden.
        val order = event.data as OrderInfo? ?: return
        fragment.hideProgress()
        // The order is stored on the fragment before bindOrder, so the binding and later handlers
        // read the same order.
        fragment.order = order
        fragment.bindOrder(order)
    }
}

/** Code 14: the answer to a submitted rating or feedback. */
class FeedbackObserver(private val fragment: OrderStatusFragment, private val code: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) = OrderStatusFragment.handleRatingSubmitted(fragment, value as Event<*>?)
}
