package com.sydevan.me.ui.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.common.shared.support.misc.LiveEvent
import com.plateform.api.model.base.Event
import com.plateform.api.model.base.FailureResponse
import com.sydevan.me.data.preference.PrefManager
import com.sydevan.me.nativedisplay.CTCheckLoyaltyModel
import com.sydevan.me.nativedisplay.CTNativeDisplayMessage

/** The home activity's state: the events its observers handle and the app config it reads. */
class HomeActivityViewModel : ViewModel() {

    /** The app-level switches read from the saved config. */
    class AppConfig {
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
}
