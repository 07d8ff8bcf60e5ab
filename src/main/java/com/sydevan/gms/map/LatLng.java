/*
 * An immutable latitude and longitude pair that the map wrapper converts to and from the map
 * library's own type.
 */
package com.sydevan.gms.map;

/** A map position in degrees, independent of the map library. */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
