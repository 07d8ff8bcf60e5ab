/*
 * Implementers override onResult. onResolved forwards to it, and both default to doing nothing.
 */
package app.core.common.shared.support.helpers;

/** Receives a text resolved from a scanned QR value; callers may use either method name. */
public interface ResolveCallback {
    default void onResolved(String value) {
        onResult(value);
    }

    default void onResult(String value) {
    }
}
