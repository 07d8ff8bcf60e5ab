/*
 * An RxJava 1 subscriber that forwards items and errors to two separate actions and ignores
 * completion.
 */
package app.core.common.shared.support.misc;

import rx.Subscriber;
import rx.functions.Action1;

/** Hands each item to an action and an error to the error action. */
public class ActionPairSubscriber<T> extends Subscriber<T> {
    private final Action1<Throwable> onError;
    private final Action1<? super T> onNext;

    /**
     * The error action comes first in the argument list, before the item action.
     */
    public ActionPairSubscriber(Action1<Throwable> onError, Action1<? super T> onNext) {
        this.onError = onError;
        this.onNext = onNext;
    }

    @Override
    public void onNext(T t) {
        onNext.call(t);
    }

    @Override
    public void onError(Throwable e) {
        onError.call(e);
    }

    @Override
    public void onCompleted() {
    }
}
