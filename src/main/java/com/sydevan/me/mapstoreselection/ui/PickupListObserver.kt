/*
 * Replaces the fragment's pickup list with each unhandled event's list and hides progress. If the
 * map exists, it then checks location and loads stores; with no map yet it marks the fragment
 * inactive instead.
 */
package com.sydevan.me.mapstoreselection.ui

import com.plateform.api.model.address.PickupLocation
import com.plateform.api.model.base.Event

internal class PickupListObserver(private val fragment: MapStoreSelectionFragment) : (Event<List<PickupLocation>>?) -> Unit {

    override fun invoke(pickupListEvent: Event<List<PickupLocation>>?) {
        if (pickupListEvent != null && !pickupListEvent.isAlreadyHandled) {
            val list = pickupListEvent.data
            // Clearing and refilling keeps the same list instance, so anything holding
            // fragment.pickupList sees the new contents.
            fragment.pickupList.clear()
            fragment.pickupList.addAll(list as ArrayList<PickupLocation>)
            fragment.hideProgress()
            if (fragment.map != null) {
                fragment.checkLocationAndLoad()
            } else {
                fragment.isActive = false
            }
        }
    }
}
