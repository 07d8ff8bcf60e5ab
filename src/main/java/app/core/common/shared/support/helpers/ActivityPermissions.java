/*
 * Wraps ActivityCompat.requestPermissions so a null activity is tolerated. The answer arrives in
 * the activity's onRequestPermissionsResult with the given request code.
 */
package app.core.common.shared.support.helpers;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/** Asks the activity for permissions. */
public final class ActivityPermissions {
    private ActivityPermissions() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // With a null activity the request is skipped.
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
