/*
 * A single-method callback with no arguments and no result, run for its side effect.
 */
package app.core.common.shared.support.misc;

/** An action run once. */
public interface Action {
    void run();
}
