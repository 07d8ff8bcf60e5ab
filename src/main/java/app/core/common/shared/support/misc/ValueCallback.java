/*
 * Callback that receives a single value of type T.
 */
package app.core.common.shared.support.misc;

public interface ValueCallback<T> {
    void onValue(T t);
}
