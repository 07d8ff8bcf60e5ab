/*
 * Switches the app's language. updateLocale sets the JVM default locale and writes a configuration
 * with that locale and a font scale of 1.0 into the resources of both given contexts. The
 * companion holds one lazily created manager and reads the saved language from the country
 * preferences.
 */
package app.core.common.shared.support.misc

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.text.TextUtils
import android.util.DisplayMetrics

import com.plateform.preference.CountryPrefManager

import java.util.Locale

class LocaleManager {
    /**
     * Calls on the same manager run one at a time, so two language changes cannot interleave their
     * updates.
     */
    @Synchronized
    fun updateLocale(context: Context, appContext: Context, language: String?) {
        // A null or empty language returns at once, leaving the default locale and both resources
        // unchanged.
        if (TextUtils.isEmpty(language)) {
            return
        }
        val locale = Locale(language)
        Locale.setDefault(locale)
        val resources: Resources = context.getResources()
        val dm: DisplayMetrics = context.getResources().getDisplayMetrics()
        val config: Configuration = Configuration()
        config.fontScale = 1.0f
        config.setLocale(locale)
        context.createConfigurationContext(config)
        appContext.createConfigurationContext(config)
        resources.updateConfiguration(config, dm)
        appContext.resources.updateConfiguration(config, dm)
    }
    companion object InstanceHolder {
        @get:JvmName("peekInstance")
        lateinit var instance: LocaleManager

        /** The shared manager, created on first use. */
        @JvmStatic
        fun getInstance(): LocaleManager {
            ensureInstance()
            return instance
        }

        @JvmStatic
        fun getAppLanguage(sDefaultLanguage: String?): String {
            val prefManager: CountryPrefManager = CountryPrefManager.getInstance()
            val preferences: SharedPreferences? = prefManager.preferences
            val language: String? = preferences?.getString("appLanguage", sDefaultLanguage)
            // With no preferences or no stored key the default is used, and a null default gives
            // an empty string: no preferences and a null default return "".
            return language ?: sDefaultLanguage ?: ""
        }

        @JvmStatic
        fun ensureInstance() {
            // The check and the assignment are not synchronized, unlike updateLocale.
            if (!::instance.isInitialized) {
                instance = LocaleManager()
            }
        }

    }

}
