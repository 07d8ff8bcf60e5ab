/*
 * Static facade over the core PermissionHelper. Permission checks are forwarded unchanged, and the
 * request and result methods take this class's Callback. Callback is an adapter: its default
 * handlePermissionRequest forwards the request code and rationale flag to onPermissionDecision, so
 * screens implement only that method. The activity's permission-result arguments go to
 * handlePermissionResult, which passes them to the core helper together with the callback. The
 * private constructor keeps the class from being instantiated.
 */
package app.common.shared.core.support.util;

import android.app.Activity;

import java.util.List;

/** The pickers' permissions, under the dine-in screen's names. */
public final class PermissionHelper {

    /** A denial is reported as onPermissionDecision (whether to show the rationale). */
    public interface Callback extends app.core.common.shared.support.helpers.PermissionHelper.PermissionCallback {
        void onPermissionDecision(int requestCode, boolean showRationale);

        @Override
        default void handlePermissionRequest(int requestCode, boolean showRationale) {
            onPermissionDecision(requestCode, showRationale);
        }
    }

    private PermissionHelper() {
    }

    public static boolean hasLocationPermission(Activity activity) {
        return app.core.common.shared.support.helpers.PermissionHelper.hasLocationPermission(activity);
    }

    public static boolean hasCameraPermission(Activity activity) {
        return app.core.common.shared.support.helpers.PermissionHelper.hasCameraPermission(activity);
    }

    public static boolean hasPermissions(Activity activity, List<String> permissions) {
        return app.core.common.shared.support.helpers.PermissionHelper.hasPermissions(activity, permissions);
    }

    public static void requestLocationPermission(Activity activity, Callback callback) {
        app.core.common.shared.support.helpers.PermissionHelper.requestLocation(activity, callback);
    }

    public static void requestCameraPermission(Activity activity, Callback callback) {
        app.core.common.shared.support.helpers.PermissionHelper.askCameraPermission(activity, callback);
    }

    /**
     * Passes the arguments through unchanged, so they must be the ones the activity received for
     * the same request code.
     */
    public static void handlePermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults,
                                              Callback callback) {
        app.core.common.shared.support.helpers.PermissionHelper.onRequestPermissionsResult(activity, requestCode, permissions,
                grantResults, callback);
    }
}
