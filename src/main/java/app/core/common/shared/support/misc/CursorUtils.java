/*
 * A non-instantiable holder of two cursor helpers: a mapper that turns a cursor, typed as Object,
 * into any result, and an immutable pair of string columns.
 */
package app.core.common.shared.support.misc;

/** Cursor helpers: a mapper from a Cursor to a result, and the pair a row maps to. */
public final class CursorUtils {
    private CursorUtils() {
    }

    /** Maps a Cursor (passed as Object) to a result. */
    public interface CursorMapper {
        Object apply(Object cursor);
    }

    /** Two string columns of one row. */
    public static final class Pair {
        public final String first;
        public final String second;

        public Pair(String first, String second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public boolean equals(Object o) {
            // instanceof also rejects null, so equals(null) returns false.
            if (!(o instanceof Pair)) {
                return false;
            }
            Pair other = (Pair) o;
            // Objects.equals treats two nulls as equal, and hash agrees with it. For example,
            // Pair(null, "a") equals another Pair(null, "a") and has the same hash.
            return java.util.Objects.equals(first, other.first) && java.util.Objects.equals(second, other.second);
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hash(first, second);
        }
    }
}
