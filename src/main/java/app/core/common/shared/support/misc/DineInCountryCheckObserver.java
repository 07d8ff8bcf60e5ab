/*
 * The user's country and the location fix are captured at construction. The nearest-store lookup
 * therefore uses the same coordinates that triggered the country check, even if newer fixes arrive
 * meanwhile.
 */
package app.core.common.shared.support.misc;

import android.location.Location;

import androidx.lifecycle.Observer;

import app.common.shared.core.support.util.CityLocation;
import com.plateform.api.model.config.CountrySpecificValidation;
import com.sydevan.me.ui.home.location.dinein.DineInFragment;

/**
 * The dine-in screen's server country check for a fix: inside the user's country the nearest
 * store is looked up; elsewhere the country-change dialog proposes the fix's country.
 */
public final class DineInCountryCheckObserver implements Observer<CityLocation> {
    private final DineInFragment fragment;
    private final CountrySpecificValidation userCountry;
    private final Location location;

    public DineInCountryCheckObserver(DineInFragment fragment, CountrySpecificValidation userCountry, Location location) {
        this.fragment = fragment;
        this.userCountry = userCountry;
        this.location = location;
    }

    @Override
    public void onChanged(CityLocation city) {
        // Ignores a null answer, and any answer that arrives after the view is gone, so no dialog
        // or observer is attached to a dead view.
        if (city == null || !fragment.isViewAlive()) {
            return;
        }
        String code = city.country;
        // The city's code may match either the short or the full country name, ignoring case. A
        // null code always leads to the dialog branch.
        if (code != null && (code.equalsIgnoreCase(userCountry.getShortCountryName())
                || code.equalsIgnoreCase(userCountry.getCountry()))) {
            // The nearest-store observer is bound to the view lifecycle owner, so it stops when
            // the view is destroyed.
            fragment.viewModel.fetchAddress(location.getLatitude(), location.getLongitude())
                    .observe(fragment.getViewLifecycleOwner(), new com.sydevan.me.ui.home.location.dinein.DineInNearestStoreObserver(fragment, location, 0));
        } else {
            // When the code is null or matches no known country validation, the user's own country
            // is passed as the proposed country too.
            CountrySpecificValidation other = code == null ? null : SnackbarUtils.getCountryValidation(code);
            fragment.showCountryChangeDialog(userCountry, other != null ? other : userCountry, city, null);
        }
    }
}
