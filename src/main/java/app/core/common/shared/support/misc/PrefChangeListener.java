/*
 * A SharedPreferences change callback that writes each changed key to the debug log under the
 * PrefChangeListener tag.
 */
package app.core.common.shared.support.misc;

import android.content.SharedPreferences;
import android.util.Log;

/** Logs which preference changed. */
public class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        Log.d("PrefChangeListener", "changed: " + key);
    }
}
