/*
 * Returns the country list for the country dialogs by passing the given repository to
 * CountryListUtils. The private constructor keeps the class from being instantiated.
 */
package app.common.shared.core.support.util;

import com.plateform.api.model.config.CountrySpecificValidation;

import java.util.List;

import app.core.common.shared.support.helpers.CountryListUtils;
import app.core.common.shared.support.misc.CountryRepository;

/** The countries to offer in the country dialogs. */
public final class CountryMapper {
    private CountryMapper() {
    }

    public static List<CountrySpecificValidation> getCountries(CountryRepository repository) {
        return CountryListUtils.getCountryList(repository);
    }
}
