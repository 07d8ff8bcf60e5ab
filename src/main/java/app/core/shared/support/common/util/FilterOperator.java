/*
 * RxJava 1 operator that wraps the downstream subscriber and passes on only the items for which
 * the predicate returns TRUE. A null result counts as rejected. Errors and completion pass
 * straight through.
 */
package app.core.shared.support.common.util;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/** Passes on the items the predicate accepts. */
public class FilterOperator<T> implements Observable.Operator<T, T> {
    private final Func1<? super T, Boolean> predicate;

    public FilterOperator(Func1<? super T, Boolean> predicate) {
        this.predicate = predicate;
    }

    @Override
    public Subscriber<? super T> call(Subscriber<? super T> child) {
        // Giving child to the Subscriber constructor makes both share one subscription list, so
        // unsubscribing downstream also stops this wrapper.
        return new Subscriber<T>(child) {
            @Override
            public void onNext(T t) {
                if (Boolean.TRUE.equals(predicate.call(t))) {
                    child.onNext(t);
                }
            }

            @Override
            public void onError(Throwable e) {
                child.onError(e);
            }

            @Override
            public void onCompleted() {
                child.onCompleted();
            }
        };
    }
}
