/*
 * Keeps a country rule only when its country equals the selected country, ignoring case. Null
 * rules and rules without a country are rejected. The selected country is read on every call from
 * PrefManager's static getter, not from the stored prefManager.
 */
package app.core.shared.support.common.util;

import com.plateform.api.model.config.CountrySpecificValidation;
import com.sydevan.me.data.preference.PrefManager;

import rx.functions.Func1;

/** Accepts the validation rules of the selected country. */
public class CountryValidationFilter implements Func1<CountrySpecificValidation, Boolean> {
    private final PrefManager prefManager;
    private final int kind;

    public CountryValidationFilter(PrefManager prefManager, int kind) {
        this.prefManager = prefManager;
        this.kind = kind;
    }

    @Override
    public Boolean call(CountrySpecificValidation validation) {
        return validation != null && validation.getCountry() != null
                && validation.getCountry().equalsIgnoreCase(PrefManager.getSelectedCountry());
    }
}
