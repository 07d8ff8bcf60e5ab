/*
 * Turns a country rule into its index in the list given at construction. List.indexOf compares
 * with equals, so the first equal element wins, and a rule not in the list gives -1.
 */
package app.core.shared.support.common.util;

import com.plateform.api.model.config.CountrySpecificValidation;

import java.util.List;

import rx.functions.Func1;

/** Maps a country rule to its position in the list. */
public class CountryValidationMapper implements Func1<CountrySpecificValidation, Integer> {
    private final List<CountrySpecificValidation> validations;
    private final int kind;

    public CountryValidationMapper(List<CountrySpecificValidation> validations, int kind) {
        this.validations = validations;
        this.kind = kind;
    }

    @Override
    public Integer call(CountrySpecificValidation validation) {
        return validations.indexOf(validation);
    }
}
