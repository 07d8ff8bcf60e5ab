/*
 * Callback pair for one location lookup: a Location object on success, or a failure signal with no
 * error detail.
 */
package app.core.shared.common.support.util;

import android.location.Location;

/** Receives one location fix, or the news that none could be had. */
public interface LocationResultListener {
    void onLocationChanged(Location location);

    void onLocationFailed();
}
