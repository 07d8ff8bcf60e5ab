/*
 * Static helpers. The text setters look the resource up through the instance that the
 * GlideOptionsBuilder companion returns for the context, and each preference writer applies one
 * value through a fresh editor.
 */
package app.core.common.shared.support.misc;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

/** Preference writes and localized-text helpers. */
public final class PrefUtils {
    private PrefUtils() {
    }

    /** Sets a string resource of the app's language on the text view. */
    public static void setText(GlideOptionsBuilder.Companion provider, Context context, int resId, TextView view) {
        view.setText(provider.getInstance(context).getString(resId));
    }

    public static void setLocalizedText(GlideOptionsBuilder.Companion provider, Context context, int resId, TextView view) {
        // Delegates straight to setText, so it behaves exactly like it.
        setText(provider, context, resId, view);
    }

    public static void setFormattedText(GlideOptionsBuilder.Companion provider, Context context, int resId, TextView view) {
        // Also delegates to setText, so the resource is shown as stored, with no format arguments
        // applied.
        setText(provider, context, resId, view);
    }

    public static void putBoolean(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void putString(SharedPreferences preferences, String key, String value) {
        PrefEditor.putString(preferences, key, value);
    }
}
