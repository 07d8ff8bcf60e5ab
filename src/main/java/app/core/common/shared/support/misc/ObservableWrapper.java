/*
 * Wraps an RxJava Observable so that subscribing and switching schedulers both go through one
 * type.
 */
package app.core.common.shared.support.misc;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;

/** A stream of values the views subscribe to. */
public class ObservableWrapper<T> {
    public final Observable<T> source;

    public ObservableWrapper(Observable<T> source) {
        this.source = source;
    }

    public void subscribe(Observer<? super T> observer) {
        source.subscribe(observer);
    }

    public ObservableWrapper<T> observeOn(Scheduler scheduler) {
        // Returns a new wrapper over the rescheduled stream and leaves this wrapper unchanged, so
        // callers must use the returned value.
        return new ObservableWrapper<>(source.observeOn(scheduler));
    }
}
