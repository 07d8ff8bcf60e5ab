/*
 * Looks up one country's validation settings in a JSON list stored in preferences.
 */
package support.app.core.common.shared.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.plateform.api.model.config.CountrySpecificValidation;
import com.sydevan.me.data.preference.PrefManager;

import java.util.List;

public final class ConfigUtils {
    private ConfigUtils() {
    }

    /** The stored config of a country ("COUNTRY_SPECIFIC_DATA"), or null. */
    public static CountrySpecificValidation getCountrySpecificValidation(String country) {
        // The JSON is read and parsed again on every call; malformed JSON is not caught here, so
        // Gson's exception reaches the caller.
        String json = PrefManager.getInstance().preferences.getString("COUNTRY_SPECIFIC_DATA", null);
        if (TextUtils.isEmpty(json) || country == null) {
            return null;
        }
        List<CountrySpecificValidation> validations =
                new Gson().fromJson(json, new TypeToken<List<CountrySpecificValidation>>() { }.getType());
        if (validations != null) {
            for (CountrySpecificValidation validation : validations) {
                // Country names match ignoring case, null entries are skipped, and the first match
                // wins.
                if (validation != null && country.equalsIgnoreCase(validation.getCountry())) {
                    return validation;
                }
            }
        }
        return null;
    }
}
