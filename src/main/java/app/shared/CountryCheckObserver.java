/*
 * Handles the server's answer about which country a location fix lies in. When the returned code
 * matches the selected country's short name or full name, ignoring case, it asks the pickup model
 * for the store nearest the fix and observes the answer with NearestStoreObserver on the view's
 * lifecycle. Otherwise it shows the non-operational-country dialog, naming the detected country
 * when the code can be resolved.
 */
package app.shared;

import android.location.Location;

import androidx.lifecycle.Observer;

import com.plateform.api.model.config.CountrySpecificValidation;
import com.sydevan.me.ui.home.location.addlocation.DeliveryPickupFragment;
import com.sydevan.me.ui.home.location.addlocation.NearestStoreObserver;

import app.core.common.shared.support.helpers.CountryCheckResult;
import app.core.common.shared.support.misc.SnackbarUtils;

/**
 * The server's country of a fix: inside the selected country the nearest store is looked up;
 * elsewhere the screen offers a country change.
 */
public class CountryCheckObserver implements Observer<CountryCheckResult> {
    private final DeliveryPickupFragment fragment;
    private final CountrySpecificValidation selected;
    private final Location location;

    public CountryCheckObserver(DeliveryPickupFragment fragment, CountrySpecificValidation selected, Location location) {
        this.fragment = fragment;
        this.selected = selected;
        this.location = location;
    }

    @Override
    public void onChanged(CountryCheckResult result) {
        // A null result or an inactive view stops here, so no lookup or dialog starts once the
        // view is gone.
        if (result == null || !fragment.isViewActive()) {
            return;
        }
        String code = result.countryCode;
        // Either form of the name matches, in any letter case; a null code always takes the dialog
        // branch.
        if (code != null && (code.equalsIgnoreCase(selected.getShortCountryName()) || code.equalsIgnoreCase(selected.getCountry()))) {
            // Observing on the view lifecycle owner stops the nearest-store callback when the view
            // is destroyed.
            fragment.pickupViewModel.fetchNearestStore(location.getLatitude(), location.getLongitude())
                    .observe(fragment.getViewLifecycleOwner(), new NearestStoreObserver(fragment, location, 0));
        } else {
            // A null code, or one SnackbarUtils cannot resolve, falls back to the selected country
            // as the dialog's second country.
            CountrySpecificValidation other = code == null ? null : SnackbarUtils.getCountryByCode(code);
            fragment.showNonOperationalCountryDialog(selected, other != null ? other : selected, new AddressResult(code), null);
        }
    }
}
