/*
 * Stores a latitude and a longitude as floats, which hold about seven significant digits. Store
 * keeps one of these under the key location.
 */
package com.plateform.api.model.address;

import com.google.gson.annotations.SerializedName;

/** A latitude/longitude pair of a store. */
public class Location {
    /**
     * Both values read 0 when their keys are absent, so a missing location parses as the point 0,
     * 0.
     */
    @SerializedName("latitude")
    private float latitude;
    @SerializedName("longitude")
    private float longitude;

    public float getLatitude() { return latitude; }
    public void setLatitude(float latitude) { this.latitude = latitude; }
    public float getLongitude() { return longitude; }
    public void setLongitude(float longitude) { this.longitude = longitude; }
}
