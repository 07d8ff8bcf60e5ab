package app.core.common.shared.support.misc;

/** The app's LiveData observer: androidx's, under the name the screens import. */
public interface Observer<T> extends androidx.lifecycle.Observer<T> {
}
