/*
 * An immutable pair of reverse-geocode results. LocationRepository.reverseGeocode sets both fields
 * to null when the lookup fails.
 */
package app.core.shared.common.support.util;

/** The reverse-geocoded text of a map point and the country code it lies in. */
public class GeocodedAddress {
    public final String address;
    public final String countryCode;

    public GeocodedAddress(String address, String countryCode) {
        this.address = address;
        this.countryCode = countryCode;
    }
}
