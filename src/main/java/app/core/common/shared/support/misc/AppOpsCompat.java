/*
 * Thin helpers around AppOpsManager that fetch the system service, check an operation without
 * throwing and give the package name to check under. A missing manager is reported as
 * MODE_IGNORED, so callers treat the operation as not allowed.
 */
package app.core.common.shared.support.misc;

import android.app.AppOpsManager;
import android.content.Context;

/** App-op checks for this app (API 29+). */
public final class AppOpsCompat {
    private AppOpsCompat() {
    }

    public static AppOpsManager getAppOpsManager(Context context) {
        return (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
    }

    public static int checkOpNoThrow(AppOpsManager manager, String op, int uid, String packageName) {
        return manager == null ? AppOpsManager.MODE_IGNORED : manager.checkOpNoThrow(op, uid, packageName);
    }

    public static String getOpPackageName(Context context) {
        return context.getOpPackageName();
    }
}
