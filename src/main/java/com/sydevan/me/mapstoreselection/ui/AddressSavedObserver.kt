/*
 * Handles a saved-address event for the map store selection screen. It clears the stored deep-link
 * extra details, hides progress and, when a country change is flagged, refreshes the view model.
 * When a store is selected it logs a store selection analytics event, then passes that store to
 * the parent fragment's host according to the parent's type. Finally it resets the view model's
 * address event to null, and the null check at the top ignores that value.
 */
package com.sydevan.me.mapstoreselection.ui

import android.os.Bundle
import app.core.shared.common.support.util.AnalyticsHelper
import app.core.common.shared.support.misc.AppHolder
import app.core.common.shared.support.util.BundleHelper
import app.core.common.shared.support.misc.MarkerIconFactory
import com.sydevan.me.data.preference.PrefManager
import com.sydevan.me.ui.home.location.addlocation.CarhopFragment
import com.sydevan.me.ui.home.location.addlocation.DeliveryPickupFragment
import com.sydevan.me.ui.home.location.dinein.DineInFragment
import com.sydevan.me.ui.home.location.drivethru.DriveThruFragment
import com.plateform.api.db.entity.address.Address
import com.plateform.api.model.base.Event

internal class AddressSavedObserver(private val fragment: MapStoreSelectionFragment) : (Event<Address>?) -> Unit {

    override fun invoke(addressEvent: Event<Address>?) {
        // Null events are ignored, including the null this method sets on the address event at the
        // end.
        if (addressEvent != null) {
            PrefManager.getInstance().saveDeepLinkExtraDetails("")
            fragment.hideProgress()
            var isPreselectedStore = false
            // The flag is cleared before the refresh, so each country change triggers only one
            // refresh.
            if (fragment.hasCountryChanged) {
                fragment.hasCountryChanged = false
                fragment.viewModel.refreshForCountryChange()
            }
            val address = addressEvent.data
            val selectedStore = fragment.selectedStore
            if (selectedStore != null) {
                // When no source was recorded, "map" is used, so selection_method always has a
                // value.
                if (fragment.locationSource.isNullOrEmpty()) {
                    fragment.locationSource = "map"
                }
                val savedAddress = fragment.viewModel.repository.dataSource.preferences.savedAddress
                val savedStore = savedAddress?.store
                if (savedStore != null) {
                    // pre_selected is true only when the saved address has a store with the same
                    // storeId; with no saved address or store it stays false.
                    isPreselectedStore = savedStore.storeId == selectedStore.storeId
                }
                val paramsStore: Bundle = BundleHelper.ofStrings(
                    "selection_method", fragment.locationSource,
                    "selected_order_type", MarkerIconFactory.getOrderTypeName(fragment.orderType)
                )
                paramsStore.putInt("area_id", selectedStore.areaId)
                paramsStore.putInt("store_id", selectedStore.storeId)
                paramsStore.putInt("store_id", selectedStore.storeId)
                // If displacement is fractional, toInt drops the fraction, so 2.9 is logged as 2.
                paramsStore.putInt("driving_distance", selectedStore.displacement.toInt())
                // "Registered" needs both stored user info and isGuest equal to 0; any other
                // combination logs "Guest".
                paramsStore.putString("user_type", if (AppHolder.getInstance().prefManager.hasUserInfo() && AppHolder.getInstance().prefManager.isGuest == 0) "Registered" else "Guest")
                paramsStore.putString("extra_details", fragment.deliveryInstructions)
                paramsStore.putString("store_name", selectedStore.nameEn)
                paramsStore.putBoolean("pre_selected", isPreselectedStore)
                AnalyticsHelper.logEvent("store_selection_success", "MapStoreSelection", paramsStore)
            }
            // A parent of any other type receives no store, but the address event is still cleared
            // below.
            when (val parent = fragment.parentFragment) {
                is DeliveryPickupFragment -> {
                    val selectedStore = fragment.selectedStore
                    val storeIndex: Int = fragment.selectedIndex
                    if (address != null && selectedStore != null) {
                        // The store's id is overwritten with the saved address id before it is
                        // handed on, so the host receives a store carrying the address id; the
                        // other branches do the same.
                        selectedStore.id = address.id
                        parent.host.openPickupConfirm(selectedStore, parent.isForCheckout, parent.isForCart, storeIndex)
                    }
                }
                is CarhopFragment -> {
                    val selectedStore = fragment.selectedStore
                    val storeIndex: Int = fragment.selectedIndex
                    if (address != null && selectedStore != null) {
                        selectedStore.id = address.id
                        parent.host.onStoreSelected(selectedStore, parent.isForCheckout, parent.isForCart, storeIndex)
                    }
                }
                is DineInFragment -> {
                    val selectedStore = fragment.selectedStore
                    val storeIndex: Int = fragment.selectedIndex
                    if (address != null && selectedStore != null) {
                        selectedStore.id = address.id
                        parent.host.onStoreOrderRequested(selectedStore, parent.isForCheckout, parent.isForCart, storeIndex)
                    }
                }
                is DriveThruFragment -> {
                    val selectedStore = fragment.selectedStore
                    val storeIndex: Int = fragment.selectedIndex
                    // Each branch needs both the address data and the selected store; if either is
                    // null, nothing is routed.
                    if (address != null && selectedStore != null) {
                        selectedStore.id = address.id
                        // DriveThruFragment exposes its host and the checkout and cart flags under
                        // different names.
                        parent.mHost.onStoreSelected(selectedStore, parent.forCheckout, parent.forCart, storeIndex)
                    }
                }
            }

            fragment.viewModel.addressEvent.setValue(null)
        }
    }
}
