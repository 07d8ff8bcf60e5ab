/*
 * Text helpers: an emptiness check that treats whitespace-only text as empty, and price formatting
 * pinned to English so the decimal separator stays a dot.
 */
package app.core.common.shared.support.lib;

import java.util.Locale;

public final class StringHelper {
    private StringHelper() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    /** A price with two decimals, e.g. 12.5 -> "12.50". */
    public static String formatPrice(float price) {
        return String.format(Locale.ENGLISH, "%.2f", price);
    }
}
