/*
 * Converts density-independent pixels to pixels using the given Context's display density.
 */
package app.core.common.shared.support.misc;

import android.content.Context;

public final class DimensionUtils {
    private DimensionUtils() {
    }

    public static int toPx(int dp, Context context) {
        // Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, which gives 26.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
