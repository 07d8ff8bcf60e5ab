/*
 * An interface with one static helper. toPrimaryId returns String.valueOf, so 42 becomes "42" and
 * null becomes "null".
 */
package app.core.common.shared.support.misc;

/** What a cart task works on (a repository or a view model). */
public interface TaskTarget {
    /** The key of a product's (or category's) rows in the local database. */
    static String toPrimaryId(Object id) {
        return String.valueOf(id);
    }
}
