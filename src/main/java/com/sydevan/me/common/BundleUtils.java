package com.sydevan.me.common;

import android.os.Bundle;

/**
 * Builds a one-entry Bundle holding value as a String under key; a null value is stored as null.
 */
public final class BundleUtils {
    private BundleUtils() {
    }

    public static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
