/*
 * A static helper that upper-cases only the first character of a name.
 */
package app.core.common.shared.support.misc;

/** A device or maker name with its first letter in upper case. */
public final class TextFormat {
    private TextFormat() {
    }

    public static String capitalizeName(String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        // Only the first character changes, so "samsung" gives "Samsung" and "iPhone" gives
        // "IPhone".
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
