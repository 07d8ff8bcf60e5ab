/*
 * Tests whether a point lies inside a polygon of LatLng vertices, delegating to
 * GeoFenceUtils.containsLocation.
 */
package app.shared;

import com.sydevan.gms.map.LatLng;

import java.util.List;

import app.core.common.shared.support.helpers.GeoFenceUtils;

/** Point-in-polygon for the country geofence. */
public final class GeoUtils {
    private GeoUtils() {
    }

    public static boolean isInsidePolygon(LatLng point, List<LatLng> polygon) {
        return GeoFenceUtils.containsLocation(point, polygon);
    }
}
