/*
 * Turns any object's identity hash code into lowercase hex without calling its own hashCode or
 * toString; null gives "0".
 */
package app.core.common.shared.support.misc;

/** Formats an object's identity hash as hex, as Object.toString does. */
public final class AddressFormat {
    private AddressFormat() {
    }

    public static String hexAddress(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }
}
