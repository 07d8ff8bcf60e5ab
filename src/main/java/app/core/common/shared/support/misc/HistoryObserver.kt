/*
 * Dispatches order-history events by code. Only code 7 is handled: it casts the target to
 * TrackOrderFragment, and every other code does nothing.
 */
package app.core.common.shared.support.misc

import android.view.View
import com.plateform.api.model.base.Event
import com.plateform.api.model.base.FailureResponse
import com.plateform.api.model.order.OrderHistoryList
import com.sydevan.me.ui.home.menu.track_order.TrackOrderFragment

/** Order-history answers: code 7 fills the track-order screen's recent orders. */
class HistoryObserver(private val target: Any, private val code: Int) : Observer<Event<Any>?> {
    override fun onChanged(value: Event<Any>?) {
        // Null events and events already handled are skipped.
        if (value == null || value.isAlreadyHandled) return
        when (code) {
            7 -> {
                val fragment = target as TrackOrderFragment
                val data = value.data
                // A failure is republished to the view model's orderHistory as a new Event. The
                // list and the label stay unchanged.
                if (data is FailureResponse) {
                    fragment.viewModel.orderHistory.value = Event(data)
                    return
                }
                @Suppress("UNCHECKED_CAST")
                val orders = (data as? List<OrderHistoryList>) ?: emptyList()
                fragment.adapter.submitList(orders)
                fragment.tvRecentOrderLabel.visibility = if (orders.isEmpty()) View.GONE else View.VISIBLE
            }
        }
    }
}
