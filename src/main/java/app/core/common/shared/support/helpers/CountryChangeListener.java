/*
 * Forwards the country chosen in the change-country dialog to the drive-thru screen's
 * checkCountry.
 */
package app.core.common.shared.support.helpers;

import com.plateform.api.model.config.CountrySpecificValidation;
import com.sydevan.me.util.DialogHelper;
import com.sydevan.me.ui.home.location.drivethru.DriveThruFragment;

/** A country picked in the change-country dialog is switched to. */
public class CountryChangeListener implements DialogHelper.CountryValidationListener {
    private final DriveThruFragment fragment;

    public CountryChangeListener(DriveThruFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onCountryValidated(CountrySpecificValidation country) {
        // A null choice is dropped, so checkCountry always gets a country.
        if (country != null) {
            fragment.checkCountry(country);
        }
    }
}
