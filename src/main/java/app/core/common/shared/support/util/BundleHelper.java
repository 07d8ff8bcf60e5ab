/*
 * Static builder for string-only Bundles used as analytics parameters.
 */
package app.core.common.shared.support.util;

import android.os.Bundle;

/** Builds analytics parameter bundles from key/value string pairs. */
public final class BundleHelper {
    private BundleHelper() {
    }

    /** keysAndValues alternate key, value, key, value; a later value for the same key wins. */
    public static Bundle ofStrings(String... keysAndValues) {
        // An odd count, for example three strings, is rejected before any bundle is built.
        if (keysAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("Keys and values must come in pairs");
        }
        Bundle bundle = new Bundle();
        // Walks in steps of two. For example, ("a","1","a","2") puts a=1 and then overwrites it
        // with a=2.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return bundle;
    }
}
