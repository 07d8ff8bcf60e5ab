/*
 * RxJava 1 operator that passes on each item after applying the mapper, and passes errors and
 * completion on unchanged.
 */
package app.core.shared.support.common.util;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/** Passes on each item changed by the mapper. */
public class MapOperator<T, R> implements Observable.Operator<R, T> {
    private final Func1<? super T, ? extends R> mapper;

    public MapOperator(Func1<? super T, ? extends R> mapper) {
        this.mapper = mapper;
    }

    @Override
    public Subscriber<? super T> call(Subscriber<? super R> child) {
        return new Subscriber<T>(child) {
            @Override
            public void onNext(T t) {
                // An exception thrown by the mapper is not caught here, so it leaves onNext
                // instead of reaching the child as onError.
                child.onNext(mapper.call(t));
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
