/*
 * Static helpers for dialog windows. prepareLayoutParams returns a detached params object, so the
 * window is untouched until the caller applies the edited params.
 */
package app.core.common.shared.support.misc;

import android.view.Window;
import android.view.WindowManager;

/** Dialog window helpers. */
public final class WindowUtils {
    private WindowUtils() { }

    /** A copy of the window's layout params to change and set back (fresh params without one). */
    public static WindowManager.LayoutParams prepareLayoutParams(int kind, Window window) {
        // kind is not read. A null window leaves the default params.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (window != null) {
            params.copyFrom(window.getAttributes());
        }
        return params;
    }
}
