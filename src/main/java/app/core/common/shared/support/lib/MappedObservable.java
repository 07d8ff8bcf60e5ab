/*
 * Exposes a ValueSubject's stream through map, so each subscriber first gets the mapped current
 * value and then the mapped updates.
 */
package app.core.common.shared.support.lib;

import app.core.common.shared.support.misc.ObservableWrapper;
import io.reactivex.functions.Function;

/** A subject's values passed through a mapper. */
public class MappedObservable<T, R> extends ObservableWrapper<R> {
    public MappedObservable(ValueSubject<T> subject, Function<? super T, ? extends R> mapper) {
        super(subject.subject.map(mapper));
    }
}
