/*
 * A static helper that opens a fresh editor on every call and saves with apply, which updates
 * memory at once and writes to disk in the background.
 */
package app.core.common.shared.support.misc;

import android.content.SharedPreferences;

/** Writes one string preference; a null value removes the key. */
public final class PrefEditor {
    private PrefEditor() { }

    public static void putString(SharedPreferences preferences, String key, String value) {
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }
}
