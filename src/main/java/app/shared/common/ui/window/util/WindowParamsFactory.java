/*
 * Creates a detached copy of a window's layout parameters, for callers to change and then apply
 * with setAttributes.
 */
package app.shared.common.ui.window.util;

import android.view.Window;
import android.view.WindowManager;

/** Layout parameters for a dialog window, to be adjusted and set back on it. */
public final class WindowParamsFactory {

    private WindowParamsFactory() {
    }

    /** kind 0: a copy of the window's current attributes. */
    public static WindowManager.LayoutParams create(int kind, Window window) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The copy is filled from the window's current attributes, so edits do not reach the
        // window until set back.
        params.copyFrom(window.getAttributes());
        return params;
    }
}
