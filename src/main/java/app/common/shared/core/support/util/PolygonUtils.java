/*
 * Passes the point and polygon unchanged to GeoFenceUtils.containsLocation. The private
 * constructor keeps the class from being instantiated.
 */
package app.common.shared.core.support.util;

import com.sydevan.gms.map.LatLng;

import java.util.List;

import app.core.common.shared.support.helpers.GeoFenceUtils;

/** Point-in-polygon for the country geofence. */
public final class PolygonUtils {
    private PolygonUtils() {
    }

    public static boolean containsLocation(LatLng point, List<LatLng> polygon) {
        return GeoFenceUtils.containsLocation(point, polygon);
    }
}
