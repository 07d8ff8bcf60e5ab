package app.core.common.shared.support.misc;

/** Looks up a component registered under its type. */
public interface ServiceLocator {
    <T> T get(Class<T> type);
}
