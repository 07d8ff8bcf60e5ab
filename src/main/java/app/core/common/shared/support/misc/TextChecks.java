/*
 * Static isEmpty that is true for null or zero length, while whitespace counts as text.
 */
package app.core.common.shared.support.misc;

public final class TextChecks {
    private TextChecks() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
