/*
 * Passes the user returned by a country switch, with the country that was asked for, to the
 * drive-thru screen's static onCountryChanged handler.
 */
package app.core.common.shared.support.helpers;

import androidx.lifecycle.Observer;

import com.plateform.api.model.config.CountrySpecificValidation;
import com.plateform.api.model.onboarding.UserModel;
import com.sydevan.me.ui.home.location.drivethru.DriveThruFragment;

/** The answer to a country switch goes to the screen (null user: the switch failed). */
public class CountryChangeObserver implements Observer<UserModel> {
    private final DriveThruFragment fragment;
    private final CountrySpecificValidation country;

    public CountryChangeObserver(int kind, DriveThruFragment fragment, CountrySpecificValidation country) {
        this.fragment = fragment;
        this.country = country;
    }

    @Override
    public void onChanged(UserModel user) {
        // Answers that arrive after the screen's view is gone are dropped. A null user is still
        // passed on, as the failure signal.
        if (fragment.isViewActive()) {
            DriveThruFragment.onCountryChanged(fragment, country, user);
        }
    }
}
