/*
 * Adapter interface: its default onLocationReceived forwards every location to onLocationUpdated,
 * so implementers write only that one method.
 */
package app.common.shared.core.support.util;

import android.location.Location;

import app.core.common.shared.support.helpers.LocationPermissionListener;

/** The dine-in screen's location listener: a fix is reported as onLocationUpdated. */
public interface LocationActionListener extends LocationPermissionListener {
    void onLocationUpdated(Location location);

    @Override
    default void onLocationReceived(Location location) {
        onLocationUpdated(location);
    }
}
