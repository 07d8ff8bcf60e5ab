/*
 * Holds a BehaviorSubject created with a start value, so it holds a value from construction and
 * new subscribers get the latest value first. The public subject field lets wrappers such as
 * mappers subscribe to it directly.
 */
package app.core.common.shared.support.lib;

import io.reactivex.subjects.BehaviorSubject;

/** A subject that keeps its last value. */
public class ValueSubject<T> {
    public final BehaviorSubject<T> subject;

    private ValueSubject(BehaviorSubject<T> subject) {
        this.subject = subject;
    }

    public static <T> ValueSubject<T> withValue(T value) {
        return new ValueSubject<>(BehaviorSubject.createDefault(value));
    }

    public void onNext(T value) {
        subject.onNext(value);
    }

    public T getValue() {
        return subject.getValue();
    }
}
