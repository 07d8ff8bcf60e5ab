/*
 * Turns an order-status event into UI state. An unhandled event whose status name is exactly
 * "CANCELLED" shows the cancelled view; any other unhandled event, including one with no data,
 * shows the error view.
 */
package com.sydevan.me.riderTracking.ui

import com.plateform.api.model.base.Event
import com.plateform.api.model.riderTracking.model.RiderTrackingOrderStatusModel

internal class CallLoginApiAndDriveDetailStatusCallback(private val fragment: RiderTrackingWebViewFragment) :
    Function1<Event<RiderTrackingOrderStatusModel>, Unit> {

    override fun invoke(result: Event<RiderTrackingOrderStatusModel>) {
        if (!result.isAlreadyHandled) {
            val isCancelled = result.data?.let {
                // The comparison is case-sensitive, so "cancelled" counts as not cancelled.
                !it.orderStatusName.isNullOrEmpty() && it.orderStatusName == "CANCELLED"
            } ?: false
            if (isCancelled) {
                fragment.showCancelled(true)
            } else {
                fragment.showError(true)
            }
        }
    }
}
