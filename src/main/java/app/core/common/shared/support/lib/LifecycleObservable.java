/*
 * Wraps another wrapper's stream with doOnSubscribe and doOnDispose. The given consumer sees each
 * new subscription's Disposable, and the action runs whenever a subscriber disposes.
 */
package app.core.common.shared.support.lib;

import app.core.common.shared.support.misc.ObservableWrapper;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/** A stream that runs the given actions when subscribed and when disposed. */
public class LifecycleObservable<T> extends ObservableWrapper<T> {
    public LifecycleObservable(ObservableWrapper<T> source, Consumer<? super Disposable> onSubscribe, Action onDispose) {
        super(source.source.doOnSubscribe(onSubscribe).doOnDispose(onDispose));
    }
}
