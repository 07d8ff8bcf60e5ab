/*
 * Checks and requests the location and camera permissions of the pickers, and reports each outcome
 * through PermissionCallback. requestLocation and askCameraPermission go through request. When the
 * system dialog is shown, its answer comes back later and must be passed to
 * onRequestPermissionsResult, which reports under the same request code.
 */
package app.core.common.shared.support.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Location (request 100) and camera (101) permissions of the pickers. A held permission is
 * reported as granted at once; a denial goes to handlePermissionRequest with whether a rationale
 * should be shown.
 */
public final class PermissionHelper {
    /**
     * Request codes sent to the system and echoed back to the callback.
     */
    public static final int LOCATION = 100;
    public static final int CAMERA = 101;

    public interface PermissionCallback {
        void onPermissionGranted(int requestCode);

        void handlePermissionRequest(int requestCode, boolean showRationale);
    }

    private PermissionHelper() {
    }

    /**
     * Either fine or coarse location counts as held; a null activity counts as not held.
     */
    public static boolean hasLocationPermission(Activity activity) {
        return activity != null && (granted(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                || granted(activity, Manifest.permission.ACCESS_COARSE_LOCATION));
    }

    public static boolean hasCameraPermission(Activity activity) {
        return activity != null && granted(activity, Manifest.permission.CAMERA);
    }

    /** True when every permission of the list is held. */
    public static boolean hasPermissions(Activity activity, List<String> permissions) {
        if (activity == null) {
            return false;
        }
        for (String permission : permissions) {
            if (!granted(activity, permission)) {
                return false;
            }
        }
        return true;
    }

    public static void requestLocation(Activity activity, PermissionCallback callback) {
        // Both location permissions are asked for together, but the rationale check in request
        // looks at fine location only.
        request(activity, LOCATION, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                hasLocationPermission(activity), callback);
    }

    public static void askCameraPermission(Activity activity, PermissionCallback callback) {
        request(activity, CAMERA, new String[]{Manifest.permission.CAMERA}, hasCameraPermission(activity), callback);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults,
                                                  PermissionCallback callback) {
        // A null activity ends here with no callback.
        if (activity == null) {
            return;
        }
        // One granted entry is enough: with coarse granted and fine denied, the callback hears
        // granted. An empty result array falls through to the denial path.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                callback.onPermissionGranted(requestCode);
                return;
            }
        }
        // The rationale flag is read for the first permission only, and is false when none were
        // passed.
        boolean rationale = permissions.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0]);
        callback.handlePermissionRequest(requestCode, rationale);
    }

    private static void request(Activity activity, int code, String[] permissions, boolean held, PermissionCallback callback) {
        // A null activity ends silently, with no callback at all.
        if (activity == null) {
            return;
        }
        // A held permission is reported at once, with no dialog. If a rationale is due, the
        // callback gets true and no system request is made here.
        if (held) {
            callback.onPermissionGranted(code);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
            callback.handlePermissionRequest(code, true);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, code);
        }
    }

    private static boolean granted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
