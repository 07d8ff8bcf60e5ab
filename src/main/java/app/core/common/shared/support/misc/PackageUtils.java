/*
 * A static helper; two nulls count as equal, but a null against a name does not.
 */
package app.core.common.shared.support.misc;

/** Package-name comparison (null-safe). */
public final class PackageUtils {
    private PackageUtils() {
    }

    public static boolean isSame(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
