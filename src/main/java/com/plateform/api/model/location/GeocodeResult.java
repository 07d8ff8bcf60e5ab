package com.plateform.api.model.location;

/** The place text of a position and the short code of its country (both null when unknown). */
public class GeocodeResult {
    private String address;
    private String countryCode;

    public String getAddress() { return address; }

    public String getCountryCode() { return countryCode; }
}
