/*
 * Carries out subscription for a lifted observable: each subscriber is wrapped by the operator,
 * started, and then subscribed to the source.
 */
package app.core.shared.support.common.util;

import rx.Observable;
import rx.Subscriber;

/** Subscribes to the source through an operator (RxJava 1 lift). */
public class LiftOnSubscribe<T, R> implements Observable.OnSubscribe<R> {
    private final Observable<T> source;
    private final Observable.Operator<R, T> operator;

    public LiftOnSubscribe(Observable<T> source, Observable.Operator<R, T> operator) {
        this.source = source;
        this.operator = operator;
    }

    @Override
    public void call(Subscriber<? super R> child) {
        Subscriber<? super T> parent = operator.call(child);
        parent.onStart();
        // unsafeSubscribe skips the SafeSubscriber wrapper that subscribe adds, so error and
        // unsubscribe handling are left to the operator's subscriber.
        source.unsafeSubscribe(parent);
    }
}
