/*
 * Reads the app's current language from PrefManager on every call.
 */
package app.shared.core.common.support.util

import com.sydevan.me.data.preference.PrefManager

/** The language the app is shown in ("En" or "Ar"). */
object LanguageHelper {
    @JvmStatic
    fun getCurrentLanguage(): String = PrefManager.getLanguage()
}
