/*
 * Reads the screen width in pixels from the system display metrics, so no Context is needed.
 */
package support.app.core.common.shared.util;

import android.content.res.Resources;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
