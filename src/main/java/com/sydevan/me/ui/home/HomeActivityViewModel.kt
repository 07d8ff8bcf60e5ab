/*
 * Holds the home activity's shared state: one-shot event streams that screens post to and the
 * activity observes, a holder for order-cancellation failures, and readers of saved preferences.
 * loadAppConfig fetches the server config through the account repository and, on success, stores
 * it with ConfigSaveTask before publishing it to the config manager. Both steps carry the same
 * session id, generated once per view model.
 */
package com.sydevan.me.ui.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.common.shared.support.misc.AppHolder
import app.core.common.shared.support.misc.ConfigSaveTask
import app.core.common.shared.support.misc.LiveEvent
import com.plateform.api.db.entity.config.ConfigDbDto
import com.plateform.api.repo.AccountADPRepo
import com.plateform.api.model.base.Event
import com.plateform.api.model.base.FailureResponse
import com.sydevan.me.data.preference.PrefManager
import com.sydevan.me.nativedisplay.CTCheckLoyaltyModel
import com.sydevan.me.nativedisplay.CTNativeDisplayMessage

/** The home activity's state: the events its observers handle and the app config it reads. */
class HomeActivityViewModel : ViewModel() {

    /** The app-level switches read from the saved config. */
    class AppConfig {
        /**
         * Reads the saved flag on every call, so a config saved later is seen without recreating
         * anything; false when the flag was never saved.
         */
        fun getFirestoreEnable(): Boolean =
            PrefManager.getInstance().preferences.getBoolean("FIRESTORE_ENABLE", false)
    }

    @JvmField
    val appConfig = AppConfig()

    /** Action codes: 2 guest login, 3 checkout, 4 menu, 5 continue after login. */
    @JvmField
    val actionEvent = LiveEvent<Event<Int>>()

    @JvmField
    val loyaltyCheckEvent = LiveEvent<Event<CTCheckLoyaltyModel>>()

    @JvmField
    val nativeDisplayEvent = LiveEvent<Event<CTNativeDisplayMessage>>()

    @JvmField
    val cancelOrderFailure = MutableLiveData<FailureResponse?>()

    @JvmField
    val otpEvent = LiveEvent<Event<String>>()

    /** How the user logged in last ("SOCIAL", "PHONE", ...; empty when unknown). */
    fun getLoginType(): String = PrefManager.getInstance().preferences.getString("loginMethod", "") ?: ""

    /**
     * Loads the app config from the server; ConfigSaveTask keeps it in the preferences and the config
     * table, and the config manager hands it to the screens. A failed load keeps the saved config.
     */
    fun loadAppConfig() {
        val holder = AppHolder.getInstance()
        AccountADPRepo(holder.apiClient).getConfig { result ->
            val config = result.data ?: return@getConfig
            // Saving runs before publishing, and both steps carry sessionId, which stays fixed for
            // this view model's life.
            ConfigSaveTask(holder, config, true, sessionId).run()
            holder.configManager.publish(ConfigDbDto(config, sessionId))
        }
    }

    /**
     * Set when the view model is constructed, so it already holds a value when a loadAppConfig
     * callback reads it, even though it is declared below.
     */
    private val sessionId = java.util.UUID.randomUUID().toString()
}
