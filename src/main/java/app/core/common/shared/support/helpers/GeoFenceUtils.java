/*
 * Tells whether a point lies inside a polygon given as latitude/longitude vertices, for country
 * geofence checks.
 */
package app.core.common.shared.support.helpers;

import com.sydevan.gms.map.LatLng;

import java.util.List;

/** Point-in-polygon test for country geofences (ray casting on lat/lng). */
public final class GeoFenceUtils {
    private GeoFenceUtils() {
    }

    public static boolean containsLocation(LatLng point, List<LatLng> polygon) {
        // Fewer than three vertices cannot enclose an area, so these, and null inputs, give false.
        if (point == null || polygon == null || polygon.size() < 3) {
            return false;
        }
        boolean inside = false;
        // j trails i by one vertex, starting at the last vertex, so every edge, including the
        // closing one, is tested once.
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            LatLng a = polygon.get(i);
            LatLng b = polygon.get(j);
            // The division runs only when the edge straddles the point's longitude, so its divisor
            // is never zero. Example: point (0,0) in the square (-1,-1),(-1,1),(1,1),(1,-1)
            // crosses only the edge at latitude 1, giving one flip and true.
            if ((a.longitude > point.longitude) != (b.longitude > point.longitude)
                    && point.latitude < (b.latitude - a.latitude) * (point.longitude - a.longitude) / (b.longitude - a.longitude) + a.latitude) {
                inside = !inside;
            }
        }
        return inside;
    }
}
