/*
 * One static helper comparing two strings and returning a boxed Boolean.
 */
package app.core.common.shared.support.util;

/** Null-safe string comparison: two nulls match, a null and a text do not. */
public final class StringMatcher {
    private StringMatcher() {
    }

    public static Boolean matches(String first, String second, Boolean ignoreCase) {
        if (first == null || second == null) {
            return first == null && second == null;
        }
        // A null ignoreCase counts as false. For example, "Ab" and "ab" match only when ignoreCase
        // is Boolean.TRUE.
        return Boolean.TRUE.equals(ignoreCase) ? first.equalsIgnoreCase(second) : first.equals(second);
    }
}
