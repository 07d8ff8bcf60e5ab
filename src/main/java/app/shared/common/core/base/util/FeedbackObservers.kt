/*
 * Drives the feedback screen from the list view model's two streams. One observer takes order
 * pages and the other takes loading and failure events, and each skips events already handled.
 */
package app.shared.common.core.base.util

import com.plateform.api.model.base.Event
import com.plateform.api.model.base.FailureResponse
import com.plateform.api.model.order.OrderHistoryList
import com.sydevan.me.ui.feedback.FeedbackFragment

/** Order pages for the feedback screen: code 1 shows the newest order (when none was given). */
class FeedbackOrdersObserver(private val fragment: FeedbackFragment, private val code: Int) :
    androidx.lifecycle.Observer<Any?> {
    override fun onChanged(event: Any?) {
        @Suppress("UNCHECKED_CAST") val value = event as Event<List<OrderHistoryList>>?
        if (value == null || value.isAlreadyHandled) return
        // Progress is hidden for any unhandled page, whatever the code.
        fragment.hideProgress()
        val orders = value.data
        // Binds only the first order of the page, and only for code 1 on a new feedback. An empty
        // page binds nothing.
        if (code == 1 && fragment.isNewFeedback && !orders.isNullOrEmpty()) fragment.bindOrderHistory(orders[0])
    }
}

/** Loading state and failures of the feedback list: code 0 drives the progress and errors. */
class FeedbackStateObserver(private val fragment: FeedbackFragment, private val code: Int) :
    androidx.lifecycle.Observer<Event<Any>?> {
    override fun onChanged(value: Event<Any>?) {
        // Handled events are skipped, so a redelivered event does not show progress or an error
        // twice.
        if (value == null || value.isAlreadyHandled || code != 0) return
        when (val content = value.data) {
            // Matches the TRUE marker from FeedbackListRepository.loadingState.
            java.lang.Boolean.TRUE -> fragment.showProgress()
            is FailureResponse -> {
                fragment.hideProgress()
                // Shows the failure's own message after hiding progress.
                fragment.showErrorMessage(content.message)
            }
            else -> fragment.hideProgress()
        }
    }
}
