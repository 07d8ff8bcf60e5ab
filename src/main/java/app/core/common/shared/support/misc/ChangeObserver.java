package app.core.common.shared.support.misc;

/** An observer of untyped live data, used by the kind dispatchers. */
public interface ChangeObserver extends androidx.lifecycle.Observer<Object> {
}
