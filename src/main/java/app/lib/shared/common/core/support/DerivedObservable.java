/*
 * Wraps a subject's source stream filtered by the given predicate, so subscribers see only the
 * values the predicate accepts.
 */
package app.lib.shared.common.core.support;

import app.core.common.shared.support.misc.BehaviorSubject;
import app.core.common.shared.support.misc.ObservableWrapper;
import io.reactivex.functions.Predicate;

/** The values of a subject that pass the operator's check. */
public class DerivedObservable<T> extends ObservableWrapper<T> {
    public DerivedObservable(BehaviorSubject<T> subject, Predicate<T> operator) {
        super(subject.source.filter(operator));
    }
}
