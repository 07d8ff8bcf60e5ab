/*
 * A non-instantiable helper that reports the screen width in pixels from the system Resources, so
 * callers need no Context.
 */
package app.core.common.shared.support.misc;

import android.content.res.Resources;

/** Facts about the device's screen. */
public final class DeviceUtils {
    private DeviceUtils() { }

    /** The screen width in pixels. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
