/*
 * Decides what follows once the server has named the country of a location fix. If that country
 * matches the selected one, a geofence check of the same fix starts, observed for the life of the
 * view. Otherwise the screen offers a switch of country, with the server's result passed along.
 */
package app.core.common.shared.support.helpers;

import android.location.Location;

import androidx.lifecycle.Observer;

import com.plateform.api.model.config.CountrySpecificValidation;
import com.sydevan.me.ui.home.location.drivethru.DriveThruFragment;
import com.sydevan.me.ui.home.location.drivethru.GeoFenceObserver;

import app.core.common.shared.support.misc.SnackbarUtils;

/**
 * The server's country of a fix: inside the selected country the nearest store is looked up;
 * elsewhere the screen offers a country change.
 */
public class CountryCheckObserver implements Observer<CountryCheckResult> {
    private final DriveThruFragment fragment;
    private final CountrySpecificValidation selected;
    private final Location location;

    public CountryCheckObserver(DriveThruFragment fragment, CountrySpecificValidation selected, Location location, int kind) {
        this.fragment = fragment;
        this.selected = selected;
        this.location = location;
    }

    @Override
    public void onChanged(CountryCheckResult result) {
        // A null result, or a view already gone, ends the check with no further call.
        if (result == null || !fragment.isViewActive()) {
            return;
        }
        String code = result.countryCode;
        // Matching ignores case and accepts either the short or the full name, so a code "ae"
        // matches a selected short name "AE".
        if (code != null && (code.equalsIgnoreCase(selected.getShortCountryName()) || code.equalsIgnoreCase(selected.getCountry()))) {
            fragment.viewModel.checkGeoFence(location.getLatitude(), location.getLongitude())
                    .observe(fragment.getViewLifecycleOwner(), new GeoFenceObserver(fragment, location, 0));
        } else {
            // A null or unlisted code falls back to the selected country as the offered one, so
            // the dialog always gets a non-null country.
            CountrySpecificValidation other = code == null ? null : SnackbarUtils.getCountryByCode(code);
            fragment.showCountryChangeDialog(selected, other != null ? other : selected, result, null);
        }
    }
}
