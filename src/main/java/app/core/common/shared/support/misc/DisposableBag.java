/*
 * Collects RxJava 2 disposables in one CompositeDisposable so they can be released together.
 */
package app.core.common.shared.support.misc;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** Holds subscriptions so they can be released together. */
public class DisposableBag {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    public void clear() {
        // clear disposes every held subscription but keeps the bag usable, so later add calls
        // still work.
        disposables.clear();
    }
}
