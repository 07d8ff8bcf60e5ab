/*
 * Callback through which a caller is handed the outcome of a location request.
 */
package app.core.common.shared.support.helpers;

import android.location.Location;

/** Receives a location fix (null when none could be had). */
public interface LocationPermissionListener {
    void onLocationReceived(Location location);
}
