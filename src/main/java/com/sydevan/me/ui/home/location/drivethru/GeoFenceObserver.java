/*
 * Observer for the nearest-store lookup on the drive-thru screen. It hides the progress, looks for
 * the returned store's city id in the fragment's cityList, and copies that city and store into the
 * two dropdowns. The storeSource it sets is later passed to saveStore by PriceConfigObserver.
 */
package com.sydevan.me.ui.home.location.drivethru;

import android.location.Location;

import androidx.lifecycle.Observer;

import com.plateform.api.model.address.PickupLocation;
import com.plateform.api.model.address.Store;
import com.plateform.api.model.base.Event;

/**
 * The nearest drive-thru store of the user's fix: its city and the store are selected in the
 * dropdowns (source "location"); no store shows the no-store dialog.
 */
public class GeoFenceObserver implements Observer<Event<Store>> {
    private final DriveThruFragment fragment;

    public GeoFenceObserver(DriveThruFragment fragment, Location location, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Event<Store> event) {
        // Handled events and an inactive view are skipped, so a replay does not select the store
        // again.
        if (event == null || event.isAlreadyHandled() || !fragment.isViewActive()) {
            return;
        }
        fragment.hideProgress();
        Store nearest = event.getData();
        // No nearest store means the no-store dialog at once, without searching the list.
        if (nearest == null) {
            fragment.showNoStoreDialog();
            return;
        }
        // Entries of cityList are cast to PickupLocation; a store in a city that is not listed
        // ends in the no-store dialog.
        for (Object each : fragment.cityList) {
            PickupLocation city = (PickupLocation) each;
            if (city.getCityId() != nearest.getCityId()) {
                continue;
            }
            Store store = nearest;
            // The listed Store with the same id replaces the lookup's; the last duplicate wins,
            // and with no match the lookup's object is kept.
            for (Store candidate : city.getStores()) {
                if (candidate.getStoreId() == nearest.getStoreId()) {
                    store = candidate;
                }
            }
            fragment.etCityAuto.setText(city.getLocalizedName());
            fragment.selectCity(city);
            fragment.selectStore(store);
            fragment.etStoreAuto.setText(store.getLocalizedName());
            // The value is forwarded with the store when PriceConfigObserver saves it.
            fragment.storeSource = "location";
            return;
        }
        fragment.showNoStoreDialog();
    }
}
