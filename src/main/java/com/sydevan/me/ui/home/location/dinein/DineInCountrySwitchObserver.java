/*
 * Observer for the result of switching country from the dine-in screen. It records the tracking
 * event and hides the progress for every result; a null user ends with a generic error and nothing
 * saved. A non-null user has the country name saved before the flag and the reloads run. Then a
 * pending deep-link intent is consumed once, or else the country config and the pickup locations
 * are fetched again.
 */
package com.sydevan.me.ui.home.location.dinein;

import android.content.Intent;

import androidx.lifecycle.Observer;

import com.kfc.ksa.R;
import com.plateform.api.model.config.CountrySpecificValidation;
import com.plateform.api.model.onboarding.UserModel;
import com.sydevan.me.data.preference.PrefManager;

import app.core.common.shared.support.misc.AppHolder;
import app.core.common.shared.support.misc.SnackbarUtils;

/**
 * The dine-in screen's country-switch observer: a confirmed switch saves the country, updates the
 * flag, then replays a deep link waiting for it or reloads the cities of the new country.
 */
final class DineInCountrySwitchObserver implements Observer<UserModel> {
    private final DineInFragment fragment;
    private final CountrySpecificValidation country;

    DineInCountrySwitchObserver(int kind, DineInFragment fragment, CountrySpecificValidation country) {
        this.fragment = fragment;
        this.country = country;
    }

    @Override
    public void onChanged(UserModel user) {
        // With the view gone nothing is done, not even the tracking.
        if (!fragment.isViewAlive()) {
            return;
        }
        // Tracking comes before the null check, so a failed switch is recorded as well.
        fragment.viewModel.trackCountryChange(false, fragment.viewModel.getCountryCode(), country.getCountry(),
                "ChangeCountryOnPickup", "Confirm");
        fragment.hideProgress();
        if (user == null) {
            fragment.showError(fragment.getString(R.string.txt_something_went_wrong));
            return;
        }
        PrefManager.saveCountryName(country.getCountry());
        fragment.etCityAuto.setCountryFlag(SnackbarUtils.getCountryFlag(AppHolder.getInstance().prefManager.getLanguage(),
                PrefManager.getCountryId()));
        Intent intent = fragment.pendingIntent;
        // The field is cleared before use, so a later result cannot replay the same intent.
        fragment.pendingIntent = null;
        if (intent != null) {
            // The screen is closed first, and the view model then handles the link.
            fragment.host.closeScreen();
            fragment.viewModel.handleDeepLink(intent);
        } else {
            fragment.viewModel.refreshCountry();
            fragment.viewModel.fetchPickupLocations();
        }
    }
}
