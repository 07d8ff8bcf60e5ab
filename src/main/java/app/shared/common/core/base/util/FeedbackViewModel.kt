/*
 * Sends a rating with its reason and comment to the feedback API, and logs a submission as an
 * analytics event. submitFeedback returns a fresh live data on each call, which receives the
 * single result once the request answers. trackFeedback is a separate call.
 */
package app.shared.common.core.base.util

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.core.common.shared.support.misc.AppHolder
import com.plateform.api.db.entity.rating.RatingFeedback
import com.plateform.api.model.base.Event
import com.plateform.api.model.base.Result
import com.plateform.api.model.checkoutapi.OrderInfo
import com.plateform.api.model.feedback.FeedbackRequest
import com.plateform.api.model.order.OrderHistoryList
import com.plateform.api.repo.FeedBackADPRepo
import com.sydevan.me.App

/** The feedback screen's model: sends a rating with its reason and text through the feedback API. */
class FeedbackViewModel(private val appHolder: AppHolder) : ViewModel() {

    /** The order (and its reference) is the chosen history row, else the order the screen was opened with. */
    fun submitFeedback(rating: Int, comment: String, reason: String, orderHistory: OrderHistoryList?,
                       orderInfo: OrderInfo?, fromOrderStatus: Boolean): LiveData<Event<Result<RatingFeedback>>> {
        // A new live data for each submission, so an earlier answer is never replayed to a later
        // submit.
        val data = MutableLiveData<Event<Result<RatingFeedback>>>()
        // With neither order given, the request carries a null id.
        val orderId = orderHistory?.id ?: orderInfo?.id
        val request = FeedbackRequest(orderId, rating, comment, reason)
        // Uses the same precedence as the id, and falls back to orderInfo when the history row has
        // no reference.
        request.orderRef = orderHistory?.getuOrderRef() ?: orderInfo?.getuOrderRef()
        FeedBackADPRepo(appHolder.apiClient).submitFeedback(request) {
            // Posted rather than set, so the answer may arrive on any thread. The result is
            // wrapped in an Event.
            data.postValue(Event(it))
        }
        return data
    }

    fun trackFeedback(rating: Int, comment: String, reason: String, orderRef: String?, fromOrderStatus: Boolean) {
        val bundle = Bundle()
        bundle.putInt("Rating", rating)
        bundle.putString("Reason", reason)
        // Only whether a comment exists is logged, not its text.
        bundle.putBoolean("HasComment", comment.isNotEmpty())
        bundle.putString("OrderRef", orderRef)
        // Feedback from the order-status flow is logged as ThankYou_feedback, otherwise as
        // Feedback_submit.
        App.analytics.logEventFromCustomKey(bundle, if (fromOrderStatus) "ThankYou_feedback" else "Feedback_submit")
    }
}

/**
 * Builds the feedback view model on the holder, whatever class is requested.
 */
class FeedbackViewModelFactory(private val appHolder: AppHolder) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = FeedbackViewModel(appHolder) as T
}
