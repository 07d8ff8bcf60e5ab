/*
 * A dialog confirmation callback bound to one country, fixed at construction. On confirm it hands
 * that country to CountrySwitch.switchTo with the source "nonServiceable", which reaches the
 * change-country analytics event.
 */
package app.core.shared.common.support.util;

import com.plateform.api.model.config.CountrySpecificValidation;
import com.sydevan.me.util.DialogHelper;
import com.sydevan.me.ui.home.location.addlocation.LocationFragment;

/** Confirming the change-country sheet switches the app to the detected country. */
public class ChangeCountryListener implements DialogHelper.ConfirmationListener {
    private final LocationFragment fragment;
    private final CountrySpecificValidation country;

    public ChangeCountryListener(LocationFragment fragment, CountrySpecificValidation country) {
        this.fragment = fragment;
        this.country = country;
    }

    @Override
    public void onConfirm() {
        CountrySwitch.switchTo(fragment, country, "nonServiceable");
    }
}
