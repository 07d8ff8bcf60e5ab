/*
 * Function from T to R whose apply may throw any checked exception.
 */
package app.core.common.shared.support.misc;

public interface ThrowingFunction<T, R> {
    R apply(T t) throws Exception;
}
