/*
 * An empty, non-final class with only a public no-argument constructor.
 */
package app.core.common.shared.support.misc;

/** Base of ExtendedBase; it declares no members of its own. */
public class Base {
    public Base() {
    }
}
