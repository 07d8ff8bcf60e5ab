/*
 * Observer for the pickup-locations load. Each delivery replaces both of the fragment's lists:
 * storeSearchList gets every city as delivered, and pickupLocations gets only the cities whose
 * stores survive the view model's pickup filter. The filtered list fills the city dropdown, and
 * NearestStoreObserver searches it later.
 */
package com.sydevan.me.ui.home.location.addlocation;

import androidx.lifecycle.Observer;

import com.plateform.api.model.address.PickupLocation;
import com.plateform.api.model.base.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * Loaded pickup locations: all of them are kept for store-code lookups, and the cities with a
 * take-away store fill the city dropdown; no such city shows the no-store dialog.
 */
public class PickupLocationsObserver implements Observer<Event<List<PickupLocation>>> {
    private final DeliveryPickupFragment fragment;

    public PickupLocationsObserver(DeliveryPickupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Event<List<PickupLocation>> event) {
        if (event == null || event.isAlreadyHandled() || !fragment.isViewActive()) {
            return;
        }
        fragment.hideLoader();
        List<PickupLocation> locations = event.getData();
        // New lists on every delivery, so a reload never mixes with an earlier one; null data
        // leaves both empty and ends in the no-store dialog.
        fragment.pickupLocations = new ArrayList<>();
        fragment.storeSearchList = new ArrayList<>();
        if (locations != null) {
            fragment.storeSearchList.addAll(locations);
            for (PickupLocation city : locations) {
                // Example: three cities, one of which holds only stores the filter drops, give a
                // storeSearchList of 3 and a city dropdown of 2.
                if (!fragment.pickupViewModel.filterPickupStores(city.getStores()).isEmpty()) {
                    fragment.pickupLocations.add(city);
                }
            }
        }
        // The dropdown gets a copy, so it holds its own list instance, separate from
        // pickupLocations.
        fragment.etCityAuto.setAutoCompleteList(new ArrayList<>(fragment.pickupLocations));
        if (fragment.pickupLocations.isEmpty()) {
            fragment.showNoStoreDialog();
        }
    }
}
