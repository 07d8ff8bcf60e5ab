/*
 * Reacts to a rider-tracking login result by requesting the order's drive detail once a token
 * arrives, and shows the fragment's error state otherwise.
 */
package com.sydevan.me.riderTracking.ui

import com.plateform.api.model.base.Event
import com.plateform.api.model.riderTracking.model.RiderTrackingLoginModel

internal class CallLoginApiAndDriveDetailLoginCallback(private val fragment: RiderTrackingWebViewFragment) :
    Function1<Event<RiderTrackingLoginModel>, Unit> {
    override fun invoke(result: Event<RiderTrackingLoginModel>) {
        // An event whose isAlreadyHandled is true is ignored, so neither the fetch nor the error
        // runs.
        if (!result.isAlreadyHandled) {
            val model = result.data
            var success = false
            if (model != null && model.accessToken != null) {
                val orderInfo = fragment.orderInfo
                if (orderInfo != null) {
                    fragment.viewModel?.let {
                        it.fetchDriveDetail(orderInfo.id)
                        success = true
                    }
                }
            }
            // success stays false if the token, the order info or the view model is missing.
            if (!success) {
                fragment.showError(true)
            }
        }
    }
}
