/*
 * Holds the country code the server gave for a position; it is null when none was found.
 */
package app.core.common.shared.support.helpers;

/** The country a position lies in, as found by the server (null when unknown). */
public class CountryCheckResult {
    public final String countryCode;

    public CountryCheckResult(String countryCode) {
        this.countryCode = countryCode;
    }
}
