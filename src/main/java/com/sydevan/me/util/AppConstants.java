/*
 * A holder of constants that cannot be instantiated, because its only constructor is private.
 */
package com.sydevan.me.util;

/** App-wide constants. */
public final class AppConstants {
    private AppConstants() {
    }

    /** The kind of delivery address, which decides the fields it needs. */
    public enum BuildingVillaAddressOption { BUILDING, VILLA, COMPOUND, OTHER }
}
