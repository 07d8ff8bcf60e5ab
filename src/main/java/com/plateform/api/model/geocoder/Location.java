/*
 * A point given by latitude and longitude plus its address text and country code, bound by Gson.
 * The coordinates are primitives, so an absent "lat" or "lng" reads as 0.0, which cannot be told
 * apart from a real zero coordinate.
 */
package com.plateform.api.model.geocoder;

import com.google.gson.annotations.SerializedName;

/** A place with the address and country the geocoder gives it. */
public class Location {
    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;
    @SerializedName("address")
    private String address;
    @SerializedName("countryCode")
    private String countryCode;

    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLng() { return lng; }
    public void setLng(double lng) { this.lng = lng; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
}
