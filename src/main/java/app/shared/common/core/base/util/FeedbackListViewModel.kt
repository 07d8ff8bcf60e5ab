/*
 * Loads the orders that can still receive feedback, page by page. A request callback posts each
 * answer on a live event and moves the repository's page counter. A source observer forwards that
 * event into the view model, which splits order lists from loading and failure content onto two
 * live data streams that the screen observes.
 */
package app.shared.common.core.base.util

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.core.common.shared.support.misc.AppHolder
import app.core.common.shared.support.misc.LiveEvent
import com.plateform.api.listener.ResponseListener
import com.plateform.api.model.base.Event
import com.plateform.api.model.base.FailureResponse
import com.plateform.api.model.base.Result
import com.plateform.api.model.order.OrderHistoryList
import com.plateform.api.model.order.OrderHistoryResponse
import com.plateform.api.network.ADPDataManager

/**
 * The orders that can still get feedback: feedbackOrders carries pages of orders, feedbackEvents
 * the loading state and failures.
 */
class FeedbackListViewModel(@JvmField val repository: FeedbackListRepository) : ViewModel() {
    /**
     * Exposed as plain fields, so Java callers read them without getters.
     */
    @JvmField
    val feedbackOrders = MediatorLiveData<Event<List<OrderHistoryList>>>()
    @JvmField
    val feedbackEvents = MutableLiveData<Event<Any>>()
    var screenName: String? = null

    /** Splits what a request posts: order pages go to feedbackOrders, the rest to feedbackEvents. */
    fun onSourceChanged(value: Any?) {
        // Anything that is not an Event is dropped silently.
        val event = value as? Event<*> ?: return
        // Any list is taken as a page of orders and rewrapped in a new Event. The loading flag or
        // a failure goes to feedbackEvents.
        @Suppress("UNCHECKED_CAST")
        when (val content = event.peekContent()) {
            is List<*> -> feedbackOrders.value = Event(content as List<OrderHistoryList>)
            // An event with no content posts nothing to either stream.
            null -> {}
            else -> feedbackEvents.value = Event(content)
        }
    }
}

/**
 * Each call creates a new repository, so every new list view model starts its page counter at 1.
 */
class FeedbackListViewModelFactory(private val appHolder: AppHolder) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        FeedbackListViewModel(FeedbackListRepository(appHolder)) as T
}

/** Paging state of the feedback order list; page -1 means the last page was reached. */
class FeedbackListRepository(appHolder: AppHolder) {
    /**
     * FeedbackListCallback advances it after each non-empty page and sets -1 after an empty one.
     * E.g. pages 1 and 2 with orders, then an empty answer, leave it at -1.
     */
    @JvmField
    var page = 1
    /**
     * Network access goes through networkManager.adpDataManager, built on the holder's API client.
     */
    @JvmField
    val networkManager = NetworkManager(appHolder.apiClient)

    class NetworkManager(@JvmField val adpDataManager: ADPDataManager)

    /**
     * The TRUE value is the marker that FeedbackStateObserver matches to show progress.
     */
    companion object {
        /** The event posted while a later page loads. */
        @JvmStatic
        fun loadingState(): Event<Any> = Event(java.lang.Boolean.TRUE)
    }
}

/** Posts a page of orders (or the failure) and moves the repository to the next page. */
class FeedbackListCallback(private val repository: FeedbackListRepository, private val event: LiveEvent<Any>) :
    ResponseListener<OrderHistoryResponse> {
    override fun success(result: Result<OrderHistoryResponse>) {
        // Only a successful result moves the page, so a failure leaves the counter unchanged.
        if (result.isSuccessful) {
            // A missing body counts as an empty page.
            val orders = result.data?.orders ?: emptyList()
            // An empty page marks the end with -1, and otherwise the page advances, e.g. 3 becomes
            // 4.
            repository.page = if (orders.isEmpty()) -1 else repository.page + 1
            // onSourceChanged later recognises this posted list as order content.
            event.postValue(Event(orders))
        } else {
            // A failed result without a failure body posts an empty FailureResponse, so observers
            // still see a failure.
            event.postValue(Event(result.failureResponse ?: FailureResponse()))
        }
    }
}

/** Forwards a request's live data into the list view model (code 10). */
class ViewModelSourceObserver(private val viewModel: FeedbackListViewModel, private val code: Int) :
    androidx.lifecycle.Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Other codes forward nothing.
        if (code == 10) viewModel.onSourceChanged(value)
    }
}
