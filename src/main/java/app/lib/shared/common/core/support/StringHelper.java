/*
 * Treats null and whitespace-only text as empty: "  " gives true, " a " gives false.
 */
package app.lib.shared.common.core.support;

public final class StringHelper {
    private StringHelper() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }
}
