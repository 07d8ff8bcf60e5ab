/*
 * Wraps an RxJava BehaviorSubject so callers can push values with onNext and read the latest with
 * getValue, while the ObservableWrapper base exposes the same subject as a stream.
 */
package app.core.common.shared.support.misc;

import io.reactivex.Scheduler;

/** A subject that keeps its last value and replays it to new subscribers. */
public class BehaviorSubject<T> extends ObservableWrapper<T> {
    private final io.reactivex.subjects.BehaviorSubject<T> subject;

    /**
     * The subject goes to the base as a stream and is also kept here with its subject type, which
     * onNext and getValue need.
     */
    private BehaviorSubject(io.reactivex.subjects.BehaviorSubject<T> subject) {
        super(subject);
        this.subject = subject;
    }

    public static <T> BehaviorSubject<T> createDefault(T value) {
        return new BehaviorSubject<>(io.reactivex.subjects.BehaviorSubject.createDefault(value));
    }

    public void onNext(T value) {
        subject.onNext(value);
    }

    public T getValue() {
        return subject.getValue();
    }

    /**
     * Returns a plain wrapper, not a BehaviorSubject, so the scheduled stream cannot be fed or
     * read with getValue.
     */
    @Override
    public ObservableWrapper<T> observeOn(Scheduler scheduler) {
        return new ObservableWrapper<>(subject.observeOn(scheduler));
    }
}
