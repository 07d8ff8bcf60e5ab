/*
 * Receives the country chosen in the change-country dialog and passes it to the fragment's
 * changeCountry; a null choice changes nothing.
 */
package app.shared;

import com.plateform.api.model.config.CountrySpecificValidation;
import com.sydevan.me.util.DialogHelper;
import com.sydevan.me.ui.home.location.addlocation.DeliveryPickupFragment;

/** A country picked in the change-country dialog is switched to. */
public class CountryChangeCallback implements DialogHelper.CountryChangeListener {
    private final DeliveryPickupFragment fragment;

    public CountryChangeCallback(DeliveryPickupFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onCountryValidated(CountrySpecificValidation country) {
        if (country != null) {
            fragment.changeCountry(country);
        }
    }
}
