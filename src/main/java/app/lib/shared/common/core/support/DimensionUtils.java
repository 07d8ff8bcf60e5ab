/*
 * Converts dp to whole pixels by the display density, rounded to the nearest pixel: 10 dp at
 * density 2.75 gives 27.5, which rounds to 28.
 */
package app.lib.shared.common.core.support;

import android.content.Context;

public final class DimensionUtils {
    private DimensionUtils() {
    }

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
