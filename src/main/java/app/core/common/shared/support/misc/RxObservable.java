/*
 * Makes RxJava 1's protected Observable constructor callable, so an Observable can be built from
 * an OnSubscribe.
 */
package app.core.common.shared.support.misc;

import rx.Observable;

/** An RxJava 1 Observable built straight from its subscribe function. */
public class RxObservable<T> extends Observable<T> {
    public RxObservable(OnSubscribe<T> onSubscribe) {
        super(onSubscribe);
    }
}
