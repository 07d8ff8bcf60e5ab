/*
 * A callback that takes one value of any type and returns nothing.
 */
package app.core.common.shared.support.misc;

/** Receives one value. */
public interface Consumer {
    void accept(Object value);
}
