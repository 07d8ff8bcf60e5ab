package com.plateform.api.model.menu.utils.configure;

import android.text.TextUtils;

public final class ConfigureCustomizationHelperUtil {
    private ConfigureCustomizationHelperUtil() {
    }

    /** Whether two stored customizations are the same choice (no customization equals none). */
    public static boolean checkConfigureProductCustomization(String stored, String requested) {
        if (TextUtils.isEmpty(stored) || TextUtils.isEmpty(requested)) {
            return TextUtils.isEmpty(stored) && TextUtils.isEmpty(requested);
        }
        return stored.equals(requested);
    }
}
