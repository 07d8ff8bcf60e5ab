/*
 * A Completable that runs the wrapped Rx action again on each subscription by delegating to
 * Completable.fromAction, so completion or a thrown error reaches the observer. runOn only applies
 * subscribeOn to pick the thread.
 */
package app.core.common.shared.support.misc;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Scheduler;
import io.reactivex.functions.Action;

/** An action run as a Completable on the scheduler given. */
public final class ActionJob extends Completable {
    private final Action action;

    public ActionJob(Action action) {
        this.action = action;
    }

    public Completable runOn(Scheduler scheduler) {
        return subscribeOn(scheduler);
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        Completable.fromAction(action).subscribe(observer);
    }
}
