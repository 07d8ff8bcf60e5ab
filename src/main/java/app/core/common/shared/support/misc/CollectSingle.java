/*
 * Gathers every item of an ObservableSource into one Collection and emits it as a single success
 * when the source completes. subscribeActual makes a collection for the subscription and
 * subscribes a CollectObserver, which adds each item, then hands the collection downstream on
 * completion or forwards the error.
 */
package app.core.common.shared.support.misc;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.Functions;

import java.util.Collection;

public final class CollectSingle<T, U extends Collection<? super T>> extends Single<U> {
	public final Functions.b collectionSupplier;
	public final ObservableSource<T> source;

	public CollectSingle(ObservableSource source) {
		this.source = source;
		collectionSupplier = new Functions.b<>();
	}

	@Override
	public final void subscribeActual(SingleObserver<? super U> observer) {
		Collection collection;
		try {
			// A fresh collection per subscriber keeps subscriptions from sharing items; if the
			// supplier throws, the observer gets the error through EmptyDisposable and the source
			// is never subscribed.
			collection = (Collection) collectionSupplier.call();
		} catch (Throwable t) {
			Exceptions.throwIfFatal(t);
			EmptyDisposable.error(t, observer);
			return;
		}

		CollectObserver parent = new CollectObserver<>(observer, collection);
		source.subscribe(parent);
	}

	public static final class CollectObserver<T, U extends Collection<? super T>> implements Observer<T>, Disposable {
		public U collection;
		public final SingleObserver<? super U> downstream;
		public Disposable upstream;

		public CollectObserver(SingleObserver<? super U> downstream, U collection) {
			this.downstream = downstream;
			this.collection = collection;
		}

		@Override
		public final void dispose() {
			upstream.dispose();
		}

		@Override
		public final boolean isDisposed() {
			return upstream.isDisposed();
		}

		@Override
		public final void onComplete() {
			U result = collection;
			// Dropping the reference before signalling means this observer no longer holds the
			// delivered result.
			collection = null;
			downstream.onSuccess(result);
		}

		@Override
		public final void onError(Throwable t) {
			collection = null;
			downstream.onError(t);
		}

		@Override
		public final void onNext(T t) {
			collection.add(t);
		}

		@Override
		public final void onSubscribe(Disposable disposable) {
			// validate rejects a second upstream when one is already set, so downstream sees
			// onSubscribe once.
			if (DisposableHelper.validate(this.upstream, disposable)) {
				this.upstream = disposable;
				downstream.onSubscribe(this);
			}
		}
	}
}
