/*
 * Immutable holder for the country code that a location lookup returned.
 */
package app.common.shared.core.support.util;

/** The city a position lies in, as the server found it (its country code). */
public class CityLocation {
    public final String country;

    public CityLocation(String country) {
        this.country = country;
    }
}
