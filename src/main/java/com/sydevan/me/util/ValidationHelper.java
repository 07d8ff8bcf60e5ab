/*
 * Holds the listener interface a country dialog uses to hand back the chosen country's validation
 * settings; the class itself cannot be instantiated.
 */
package com.sydevan.me.util;

import com.plateform.api.model.config.CountrySpecificValidation;

/** Country validation callbacks. */
public final class ValidationHelper {
    private ValidationHelper() {
    }

    /** Told the country picked in a country dialog (null when none). */
    public interface OnValidationListener {
        void onCountryValidated(CountrySpecificValidation countrySpecificValidation);
    }
}
