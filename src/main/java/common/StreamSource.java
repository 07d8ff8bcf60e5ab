/*
 * Wraps a list as a one-item Maybe.
 */
package common;

import io.reactivex.Maybe;

import java.util.List;

/** A one-value stream of a list (map it, then take it as a Single). */
public final class StreamSource {
    private StreamSource() {
    }

    public static <T> Maybe<List<T>> from(List<T> list) {
        // Maybe.just throws on a null list; an empty list is still emitted once.
        return Maybe.just(list);
    }
}
