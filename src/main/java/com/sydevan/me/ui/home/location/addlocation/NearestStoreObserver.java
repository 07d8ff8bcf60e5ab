/*
 * Observer for the nearest-store lookup on the pickup screen. It hides the loader, then looks for
 * the returned store's city id in the fragment's pickupLocations and copies that city and store
 * into the two dropdowns. It relies on PickupLocationsObserver having filled pickupLocations
 * first; a null list, a null store or no matching city all end in the no-store dialog.
 */
package com.sydevan.me.ui.home.location.addlocation;

import android.location.Location;

import androidx.lifecycle.Observer;

import com.plateform.api.model.address.PickupLocation;
import com.plateform.api.model.address.Store;
import com.plateform.api.model.base.Event;

/**
 * The nearest pickup store of the user's fix: its city and the store are selected in the
 * dropdowns (source "location"); no store shows the no-store dialog.
 */
public class NearestStoreObserver implements Observer<Event<Store>> {
    private final DeliveryPickupFragment fragment;

    public NearestStoreObserver(DeliveryPickupFragment fragment, Location location, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Event<Store> event) {
        // Handled events are skipped so a replayed result does not select the store a second time,
        // and nothing is touched while the view is inactive.
        if (event == null || event.isAlreadyHandled() || !fragment.isViewActive()) {
            return;
        }
        fragment.hideLoader();
        Store nearest = event.getData();
        if (nearest == null || fragment.pickupLocations == null) {
            fragment.showNoStoreDialog();
            return;
        }
        // pickupLocations holds only the cities that kept a take-away store, so a nearest store in
        // any other city falls through to the no-store dialog.
        for (Object each : fragment.pickupLocations) {
            PickupLocation city = (PickupLocation) each;
            if (city.getCityId() != nearest.getCityId() || city.getStores() == null) {
                continue;
            }
            Store store = nearest;
            // The city's own Store object with the same id is preferred over the lookup's; the
            // loop has no break, so with duplicate ids the last one wins, and with no match the
            // lookup's object is used.
            for (Store candidate : city.getStores()) {
                if (candidate.getStoreId() == nearest.getStoreId()) {
                    store = candidate;
                }
            }
            // The city is set first, both as text and through setPickupLocation, and only then the
            // store.
            fragment.etCityAuto.setText(city.getLocalizedName());
            fragment.setPickupLocation(city);
            fragment.selectStore(store);
            fragment.etStoreAuto.setText(store.getLocalizedName());
            // Records that this selection came from the location lookup.
            fragment.selectionSource = "location";
            return;
        }
        fragment.showNoStoreDialog();
    }
}
