/*
 * Writes ints to a private SharedPreferences file named by FILE; callers build account-scoped keys
 * with keyWithSuffix first.
 */
package app.core.common.shared.support.misc;

import android.content.Context;

import com.clevertap.android.sdk.CleverTapInstanceConfig;

/** CleverTap's own preferences file: ints under keys suffixed with the account id. */
public final class PreferenceStore {
    static final String FILE = "WizRocket";

    private PreferenceStore() {
    }

    public static void putInt(Context context, int value, String key) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static String keyWithSuffix(CleverTapInstanceConfig config, String key) {
        // Key "k" with account id "A1" gives "k:A1".
        return key + ":" + config.getAccountId();
    }
}
