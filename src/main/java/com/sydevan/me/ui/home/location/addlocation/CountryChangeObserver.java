/*
 * Handles the user returned after switching country from the pickup screen. The loader closes and
 * the switch is tracked as confirmed or failed, from the view model's country code to the chosen
 * country. A missing user shows a generic error, while a user makes the host refresh its location.
 */
package com.sydevan.me.ui.home.location.addlocation;

import androidx.lifecycle.Observer;

import com.kfc.ksa.R;
import com.plateform.api.model.config.CountrySpecificValidation;
import com.plateform.api.model.onboarding.UserModel;

/** The answer to a country switch: the host refreshes its location; no user shows an error. */
public class CountryChangeObserver implements Observer<UserModel> {
    private final DeliveryPickupFragment fragment;
    private final CountrySpecificValidation country;

    public CountryChangeObserver(DeliveryPickupFragment fragment, CountrySpecificValidation country) {
        this.fragment = fragment;
        this.country = country;
    }

    @Override
    public void onChanged(UserModel user) {
        // A result that arrives after the view is gone is ignored, so nothing is tracked and no
        // loader or error is touched.
        if (!fragment.isViewActive()) {
            return;
        }
        fragment.hideLoader();
        fragment.pickupViewModel.trackCountryChange(false, fragment.pickupViewModel.getCountryCode(), country.getCountry(),
                "ChangeCountryOnPickup", user != null ? "Confirm" : "Failed");
        if (user == null) {
            fragment.showError(fragment.getString(R.string.txt_something_went_wrong));
        } else {
            fragment.host.refreshLocation();
        }
    }
}
