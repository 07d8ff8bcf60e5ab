/*
 * Adapts the order-history response listener to a LiveData; postValue lets the callback run off
 * the main thread.
 */
package app.core.common.shared.support.misc

import com.plateform.api.listener.ResponseListener
import com.plateform.api.model.base.Event
import com.plateform.api.model.base.Result
import com.plateform.api.model.order.OrderHistoryResponse

/** Puts a page of order history into the live data as one event (the orders, or the failure). */
class OrderHistoryCallback(private val liveData: ResponseLiveData<Event<Any>>) : ResponseListener<OrderHistoryResponse> {
    override fun success(result: Result<OrderHistoryResponse>) {
        // Missing data gives an empty list, and a failure with no details gives a bare object, so
        // observers always receive a value.
        liveData.postValue(Event(if (result.isSuccessful) (result.data?.orders ?: emptyList<Any>()) else (result.failureResponse ?: Any())))
    }
}
