/*
 * Reads the stored country list from preferences and parses it with Gson on every call. It always
 * returns a new mutable list that holds no null entries.
 */
package app.core.shared.common.support.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.plateform.api.model.config.CountrySpecificValidation;
import com.sydevan.me.data.preference.PrefManager;

import java.util.ArrayList;
import java.util.List;

/** The countries the app operates in, as stored from the config ("COUNTRY_SPECIFIC_DATA"). */
public final class CountryListHelper {
    private CountryListHelper() {
    }

    public static List<CountrySpecificValidation> getCountries(Object configManager) {
        String json = PrefManager.getInstance().preferences.getString("COUNTRY_SPECIFIC_DATA", null);
        List<CountrySpecificValidation> countries = new ArrayList<>();
        // configManager is only null-checked, never read. A missing key, or the text "null" in any
        // case, gives an empty list.
        if (configManager == null || json == null || json.equalsIgnoreCase("null")) {
            return countries;
        }
        // The TypeToken keeps the element type, so Gson builds CountrySpecificValidation objects.
        // Malformed JSON makes Gson throw from here.
        List<CountrySpecificValidation> parsed = new Gson().fromJson(json,
                new TypeToken<List<CountrySpecificValidation>>() { }.getType());
        if (parsed != null) {
            // A JSON null parses to a null list and gives an empty result. Null entries, as in
            // [null, {...}], are skipped.
            for (CountrySpecificValidation country : parsed) {
                if (country != null) {
                    countries.add(country);
                }
            }
        }
        return countries;
    }
}
