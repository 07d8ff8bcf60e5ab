/*
 * Builds the list of countries shown in the country dialogs from the repository.
 */
package app.core.common.shared.support.helpers;

import com.plateform.api.model.config.CountrySpecificValidation;

import java.util.ArrayList;
import java.util.List;

import app.core.common.shared.support.misc.CountryRepository;

/** The countries to offer in the country dialogs. */
public final class CountryListUtils {
    private CountryListUtils() {
    }

    public static List<CountrySpecificValidation> getCountryList(CountryRepository repository) {
        List<CountrySpecificValidation> countries = repository == null ? null : repository.getCountries();
        // Always returns a new mutable list, empty when the repository or its list is null.
        // Callers may change it without touching the repository's own list.
        return countries == null ? new ArrayList<>() : new ArrayList<>(countries);
    }
}
