/*
 * The single path both country dialogs use. It saves a changed country and its config data in
 * preferences, logs the change, and refreshes the location screen if its view exists.
 */
package app.core.shared.common.support.util;

import app.core.common.shared.support.misc.AppHolder;

import com.plateform.api.model.config.CountrySpecificValidation;
import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.ui.home.location.addlocation.LocationFragment;

/** Makes a country the selected one and refreshes the location screen for it. */
final class CountrySwitch {
    private CountrySwitch() {
    }

    static void switchTo(LocationFragment fragment, CountrySpecificValidation country, String source) {
        // A null country or country name does nothing at all, not even analytics.
        if (country == null || country.getCountry() == null) {
            return;
        }
        // Read before any save, so the event records the old and new names.
        String previous = PrefManager.getCountryFullName();
        // Picking the current country again, in any letter case, skips the saves but still logs
        // and refreshes.
        if (!country.getCountry().equalsIgnoreCase(PrefManager.getCountryCode())) {
            PrefManager.saveCountryName(country.getCountry());
            // the picked country's data (care number, phone length...) as the start keeps it
            PrefManager.getInstance().saveCountrySpecificData(CountryListHelper.getCountries(AppHolder.getInstance().configManager));
            // The change time is stored only when the country actually changed.
            PrefManager.saveCountryChangeTime(System.currentTimeMillis());
        }
        fragment.viewModel.logChangeCountryEvent(previous, country.getFullCountryName(), source);
        // Without a view, preferences and analytics are still updated, but the screen refresh and
        // flag update are skipped.
        if (fragment.getView() != null) {
            fragment.refreshForCountryChange();
            fragment.updateCountryFlag(true);
        }
    }
}
