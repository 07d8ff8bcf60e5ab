/*
 * A country dialog callback that forwards the validated country to CountrySwitch.switchTo. It tags
 * the switch with the event string given at construction, so the analytics event records where the
 * switch came from.
 */
package app.core.shared.common.support.util;

import com.plateform.api.model.config.CountrySpecificValidation;
import com.sydevan.me.util.DialogHelper;
import com.sydevan.me.ui.home.location.addlocation.LocationFragment;

/** A country picked in the country dialog becomes the app's country. */
public class CountrySelectionListener implements DialogHelper.CountryValidationListener {
    private final LocationFragment fragment;
    private final String event;

    public CountrySelectionListener(LocationFragment fragment, String event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void onCountryValidated(CountrySpecificValidation country) {
        CountrySwitch.switchTo(fragment, country, event);
    }
}
