/*
 * Holds the track-order screen's state as live data: field errors, the loader, the source of the
 * guest answer, failures of the order calls, and the status of one followed order. When the model
 * is built, it hands its failure live data to the order service, so failures that service reports
 * land here for the fragment. fetchOrderStatus asks for the followed order's details and posts
 * each answer as an event. The factory below builds the model from the order dependencies.
 */
package app.core.common.shared.support.misc

import android.os.Bundle
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.plateform.api.model.base.Event
import com.plateform.api.model.base.FailureResponse
import com.plateform.api.model.config.ValidationError
import com.plateform.api.model.order.OrderHistoryList
import com.sydevan.me.App

/**
 * The track-order form's model: field errors, the loader and the guest track-order answer, which
 * arrives in orderTrackSource from the source of the latest submit.
 */
class TrackOrderViewModel(@JvmField val repository: OrderDependencies) : ViewModel() {
    @JvmField
    val orderIdError = MutableLiveData<Event<ValidationError>>()
    @JvmField
    val mobileNumberError = MutableLiveData<Event<ValidationError>>()
    @JvmField
    val loaderVisibility = MutableLiveData<Event<Boolean>>()
    @JvmField
    val orderTrackSource = MediatorLiveData<Event<OrderHistoryList>>()
    @JvmField
    var currentOrderSource: ResponseLiveData<Event<OrderHistoryList>> = ResponseLiveData()
    /** Failures of the order calls (recent orders, track order), shown by the fragment's handleFailure. */
    @JvmField
    val orderHistory = MutableLiveData<Event<FailureResponse?>>()

    init {
        // Runs once per model, and from then on the order service holds this model's live data.
        repository.orderService.failures = orderHistory
    }
    var title: String? = null
        private set

    /** The order followed until delivered: each status answer (observed by ObserverDispatcher 4) asks again until DELIVERED. */
    @JvmField
    var trackedOrderId: String? = null
    @JvmField
    val orderStatusEvent = MutableLiveData<Event<com.plateform.api.model.base.Result<com.plateform.api.model.checkoutapi.OrderInfo>>>()
    @JvmField
    val orderDeliveredEvent = MutableLiveData<Event<com.plateform.api.model.checkoutapi.OrderInfo>>()

    fun fetchOrderStatus() {
        // Nothing is requested while no order is being followed.
        val orderId = trackedOrderId ?: return
        // postValue lets the answer come from any thread, and observers still receive it on the
        // main thread.
        repository.orderService.getOrderDetails(orderId) { result -> orderStatusEvent.postValue(Event(result)) }
    }

    val language: String
        get() = repository.appHolder.prefManager.language ?: "En"

    fun setTitle(title: String) {
        this.title = title
    }

    /**
     * Logs a screen_view with the given screen name and the title from setTitle, which is null if
     * setTitle was not called yet.
     */
    fun trackScreen(screenName: String) {
        val bundle = Bundle()
        bundle.putString("ScreenName", screenName)
        bundle.putString("ScreenTitle", title)
        App.analytics.logEventFromCustomKey(bundle, "screen_view")
    }
}

class TrackOrderViewModelFactory(private val dependencies: OrderDependencies) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = TrackOrderViewModel(dependencies) as T
}
