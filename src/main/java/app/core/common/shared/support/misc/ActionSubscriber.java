/*
 * An RxJava 1 subscriber that sends each item to the given action. It logs a failure with its
 * stack trace instead of rethrowing it, and does nothing on completion.
 */
package app.core.common.shared.support.misc;

import android.util.Log;

import rx.Subscriber;
import rx.functions.Action1;

/** Hands each item to an action; errors are logged. */
public class ActionSubscriber<T> extends Subscriber<T> {
    private final Action1<? super T> onNext;

    public ActionSubscriber(Action1<? super T> onNext) {
        this.onNext = onNext;
    }

    @Override
    public void onNext(T t) {
        onNext.call(t);
    }

    @Override
    public void onError(Throwable e) {
        Log.e("ActionSubscriber", "stream failed", e);
    }

    @Override
    public void onCompleted() {
    }
}
