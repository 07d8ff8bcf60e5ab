/*
 * Takes an index into the validations list. It writes the whole list as JSON, plus the selected
 * entry's phone length and customer care number, into the app preferences. It then writes the
 * entry's dialling code and country names into the country preferences, if those exist.
 */
package app.core.shared.support.common.util;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.plateform.api.model.config.CountrySpecificValidation;
import com.plateform.preference.CountryPrefManager;
import com.sydevan.me.data.preference.PrefManager;

import java.util.List;

import rx.functions.Action1;

/**
 * Saves the country rules: the whole list (read back by the country-specific getters) and, for
 * the selected country at the given position, its phone length, care number, dialling code and names.
 */
public class CountryValidationAction implements Action1<Integer> {
    private final int kind;
    private final PrefManager prefManager;
    private final List<CountrySpecificValidation> validations;

    public CountryValidationAction(int kind, PrefManager prefManager, List<CountrySpecificValidation> validations) {
        this.kind = kind;
        this.prefManager = prefManager;
        this.validations = validations;
    }

    @Override
    public void call(Integer index) {
        // Null, negative or too-large indexes do nothing; this includes -1, which List.indexOf
        // returns for an absent item.
        if (index == null || index < 0 || index >= validations.size()) {
            return;
        }
        CountrySpecificValidation selected = validations.get(index);
        // apply() updates the in-memory values at once and writes to disk in the background, so
        // reads made right after already see the new values.
        prefManager.preferences.edit()
                .putString("COUNTRY_SPECIFIC_DATA", new Gson().toJson(validations))
                .putInt("phnLength", selected.getPhnLength())
                .putString("customerCare", selected.getCustomerCare())
                .apply();
        SharedPreferences countryPrefs = CountryPrefManager.getInstance().preferences;
        // When the country preferences are null, only the app preferences above are written.
        if (countryPrefs != null) {
            countryPrefs.edit()
                    .putString("defaultCCode", selected.getDefaultCCode())
                    .putString("COUNTRY_FULL_NAME", selected.getFullCountryName())
                    .putString("SHOET_COUNTRY_NAME", selected.getShortCountryName())
                    .apply();
        }
    }
}
