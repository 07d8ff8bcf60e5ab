/*
 * Tells whether the device screen's size class is large or extra-large.
 */
package app.lib.shared.common.core.support;

import android.content.res.Configuration;
import android.content.res.Resources;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** A large or extra-large screen (a tablet). */
    public static boolean isLargeScreen() {
        // Resources.getSystem() reads the system configuration rather than an activity's; the mask
        // keeps only the size bits, whose values rise from small to extra-large, so >= LARGE
        // covers both large and extra-large.
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
