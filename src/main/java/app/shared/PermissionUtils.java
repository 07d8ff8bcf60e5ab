/*
 * Facade over PermissionHelper for the self-pickup screen: checks and requests are forwarded
 * unchanged. Listener adapts the helper's grant callback, so implementers write only
 * onPermissionResult.
 */
package app.shared;

import android.app.Activity;

import java.util.List;

import app.core.common.shared.support.helpers.PermissionHelper;

/** The pickers' permissions, under the self-pickup screen's names. */
public final class PermissionUtils {

    /** A granted permission is reported as onPermissionResult. */
    public interface Listener extends PermissionHelper.PermissionCallback {
        void onPermissionResult(int requestCode);

        @Override
        default void onPermissionGranted(int requestCode) {
            // Grants reach onPermissionResult through this default; an implementer that overrides
            // onPermissionGranted bypasses it.
            onPermissionResult(requestCode);
        }
    }

    private PermissionUtils() {
    }

    public static boolean hasCameraPermission(Activity activity) {
        return PermissionHelper.hasCameraPermission(activity);
    }

    /** True when the permissions are all held (the user need not be asked). */
    public static boolean shouldShowRationale(Activity activity, List<String> permissions) {
        return PermissionHelper.hasPermissions(activity, permissions);
    }

    public static void requestLocationPermission(Activity activity, Listener listener) {
        PermissionHelper.requestLocation(activity, listener);
    }

    public static void requestCameraPermission(Activity activity, Listener listener) {
        // Camera requests go through askCameraPermission, while location requests go through
        // requestLocation.
        PermissionHelper.askCameraPermission(activity, listener);
    }

    public static void handlePermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults,
                                               Listener listener) {
        // The raw request code and result arrays go to the helper unchanged, together with the
        // listener to call.
        PermissionHelper.onRequestPermissionsResult(activity, requestCode, permissions, grantResults, listener);
    }
}
