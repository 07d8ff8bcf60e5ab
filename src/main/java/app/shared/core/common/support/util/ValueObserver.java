package app.shared.core.common.support.util;

/** A LiveData observer for one value: androidx's, under the name the side menu imports. */
public interface ValueObserver<T> extends androidx.lifecycle.Observer<T> {
}
