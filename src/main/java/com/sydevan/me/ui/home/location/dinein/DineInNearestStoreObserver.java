/*
 * Observer for the nearest-store lookup on the dine-in screen. It hides the progress, looks for
 * the returned store's city id in the fragment's pickupLocations, and copies that city and store
 * into the two dropdowns. A null store or a city that is not in the list both end in
 * showNoStoreError.
 */
package com.sydevan.me.ui.home.location.dinein;

import android.location.Location;

import androidx.lifecycle.Observer;

import com.plateform.api.model.address.PickupLocation;
import com.plateform.api.model.address.Store;
import com.plateform.api.model.base.Event;

/**
 * The dine-in screen's nearest-store observer for a fix inside the country: selects the store's
 * city and the store in the dropdowns, or tells the user no store was found.
 */
public final class DineInNearestStoreObserver implements Observer<Event<Store>> {
    private final DineInFragment fragment;

    public DineInNearestStoreObserver(DineInFragment fragment, Location location, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Event<Store> event) {
        if (event == null || event.isAlreadyHandled() || !fragment.isViewAlive()) {
            return;
        }
        fragment.hideProgress();
        Store nearest = event.getData();
        // A null store skips the search and goes straight to the error.
        if (nearest != null) {
            // Entries are cast to PickupLocation, so the list must hold only those.
            for (Object each : fragment.pickupLocations) {
                PickupLocation city = (PickupLocation) each;
                if (city.getCityId() != nearest.getCityId()) {
                    continue;
                }
                Store store = nearest;
                // The city's own Store with the same id replaces the lookup's; with duplicates the
                // last one wins, and with no match the lookup's object stays.
                for (Store candidate : city.getStores()) {
                    if (candidate.getStoreId() == nearest.getStoreId()) {
                        store = candidate;
                    }
                }
                fragment.etCityAuto.setText(city.getLocalizedName());
                // The city is selected before the store.
                fragment.selectCity(city);
                fragment.selectStore(store);
                fragment.etStoreAuto.setText(store.getLocalizedName());
                // Records that this selection came from the location lookup.
                fragment.selectionSource = "location";
                return;
            }
        }
        fragment.showNoStoreError();
    }
}
