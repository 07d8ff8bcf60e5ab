/*
 * After a successful country switch, clears the screen's cached pickup locations and asks the
 * pickup view model to load the new country's list.
 */
package com.sydevan.me.ui.home.location.addlocation;

import androidx.lifecycle.Observer;

import com.plateform.api.model.onboarding.UserModel;

/** After a country switch the locations of the new country are loaded. */
public class CountryObserver implements Observer<UserModel> {
    private final DeliveryPickupFragment fragment;

    public CountryObserver(DeliveryPickupFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(UserModel user) {
        // A null user or a gone view leaves the old locations in place.
        if (user != null && fragment.isViewActive()) {
            fragment.pickupLocations = null;
            fragment.pickupViewModel.loadPickupLocations();
        }
    }
}
