/*
 * Acquire-and-release contract for pooled instances, where release returns a boolean result.
 */
package app.core.common.shared.support.misc;

public interface ObjectPool<T> {

    T acquire();

    boolean release(T t);
}
