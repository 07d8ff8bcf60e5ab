/*
 * Thin static wrappers over AppOpsManager and ContextCompat, for checks that go through app ops.
 */
package app.core.common.shared.support.misc;

import android.app.AppOpsManager;
import android.content.Context;

import androidx.core.content.ContextCompat;

/** App-op helpers: a permission's op, and noting an op on behalf of another package. */
public final class OpsUtils {
    private OpsUtils() {
    }

    public static String permissionToOp(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }

    public static int noteProxyOpNoThrow(AppOpsManager manager, String op, String packageName) {
        // With no manager there is no call through; the method returns MODE_IGNORED, so callers
        // read a missing service as an ignored op.
        return manager == null ? AppOpsManager.MODE_IGNORED : manager.noteProxyOpNoThrow(op, packageName);
    }

    public static <T> T getSystemService(Context context, Class<T> type) {
        return ContextCompat.getSystemService(context, type);
    }
}
