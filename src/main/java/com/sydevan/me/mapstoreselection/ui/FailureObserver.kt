/*
 * Reacts to failure events that are not yet handled by hiding progress. Only code 304 does more:
 * it reloads the nearest store from the view model's default coordinates. Other codes just hide
 * progress.
 */
package com.sydevan.me.mapstoreselection.ui

import com.plateform.api.model.base.Event
import com.plateform.api.model.base.FailureResponse

internal class FailureObserver(private val fragment: MapStoreSelectionFragment) : (Event<FailureResponse>?) -> Unit {

    override fun invoke(failureResponseEvent: Event<FailureResponse>?) {
        failureResponseEvent?.let { event ->
            if (!event.isAlreadyHandled) {
                event.data?.let { failureResponse ->
                    fragment.hideProgress()
                    when (failureResponse.code) {
                        304 -> fragment.loadNearestStore(fragment.viewModel.defaultLat.toDouble(), fragment.viewModel.defaultLng.toDouble())
                    }
                }
            }
        }
    }
}
