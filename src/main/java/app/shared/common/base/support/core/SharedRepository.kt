/*
 * Wraps the holder's preference store in two nested holders, so the shared view model reaches it
 * as localStore.preferenceHelper.preferences.
 */
package app.shared.common.base.support.core

import android.content.SharedPreferences
import app.core.common.shared.support.misc.AppHolder

/** Settings shared by the screens of one activity. */
class SharedRepository(appHolder: AppHolder) {
    class PreferenceHelper(val preferences: SharedPreferences)
    class LocalStore(val preferenceHelper: PreferenceHelper)

    val localStore = LocalStore(PreferenceHelper(appHolder.prefManager.preferences))
}
