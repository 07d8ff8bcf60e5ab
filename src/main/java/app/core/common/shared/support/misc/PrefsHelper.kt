/*
 * A Kotlin object whose JvmStatic method lets Java call PrefsHelper.putString without an instance.
 */
package app.core.common.shared.support.misc

import android.content.SharedPreferences

/** One-call preference writes. */
object PrefsHelper {
    @JvmStatic
    fun putString(prefs: SharedPreferences, key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }
}
