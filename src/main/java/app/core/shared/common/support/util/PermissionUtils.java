/*
 * Static helpers for the runtime location permission. requestLocationPermission either reports at
 * once or asks the system; the activity must then pass its onRequestPermissionsResult arguments to
 * handlePermissionResult with the same callback. Every grant goes through reportGranted, which
 * also checks whether location services are on. A callback can therefore tell three cases apart:
 * granted and enabled, granted but disabled, and denied.
 */
package app.core.shared.common.support.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

/** Location permission checks and requests (request code 100). */
public final class PermissionUtils {
    /**
     * Used both for the request and for filtering results; results with any other code are
     * ignored.
     */
    public static final int REQUEST_LOCATION = 100;

    public interface PermissionCallback {
        void onPermissionGranted(int code);

        /**
         * result is true when permission is granted but location services are off, and false when
         * it is denied.
         */
        void onPermissionResult(int code, boolean result);
    }

    private PermissionUtils() {
    }

    public static boolean hasLocationPermission(Activity activity) {
        // Fine or coarse permission is enough; a null activity counts as not granted.
        return activity != null && (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    /** Reports a granted permission at once (see {@link #reportGranted}), else asks for it. */
    public static void requestLocationPermission(Activity activity, PermissionCallback callback) {
        if (activity == null) {
            return;
        }
        if (hasLocationPermission(activity)) {
            reportGranted(activity, REQUEST_LOCATION, callback);
        } else {
            // Both permissions are requested together, so the user may grant only coarse.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }

    /** A grant is reported as in {@link #reportGranted}; a denial as onPermissionResult(code, false). */
    public static void handlePermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults,
                                              PermissionCallback callback) {
        if (requestCode != REQUEST_LOCATION || activity == null) {
            return;
        }
        // One granted entry is enough: fine denied with coarse granted still reports a grant. An
        // empty grantResults array, as after a cancelled request, reports a denial.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                reportGranted(activity, requestCode, callback);
                return;
            }
        }
        callback.onPermissionResult(requestCode, false);
    }

    /**
     * With location services on the grant goes to onPermissionGranted; with them off to
     * onPermissionResult(code, true), so the screen can ask for the settings.
     */
    static void reportGranted(Activity activity, int code, PermissionCallback callback) {
        // A missing location manager is treated like disabled services.
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null && LocationManagerCompat.isLocationEnabled(manager)) {
            callback.onPermissionGranted(code);
        } else {
            callback.onPermissionResult(code, true);
        }
    }
}
