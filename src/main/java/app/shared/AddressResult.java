/*
 * Carries one string, fixed at construction; CountryCheckObserver puts the detected country code
 * in it.
 */
package app.shared;

/** What the server found for a place the pickup screen checked (the country code). */
public class AddressResult {
    public final String address;

    public AddressResult(String address) {
        this.address = address;
    }
}
