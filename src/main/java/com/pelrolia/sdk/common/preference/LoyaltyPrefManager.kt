/*
 * Every value lives in one private SharedPreferences file. Writes use apply(), so they reach
 * memory at once and disk in the background. The program config is stored as one Gson JSON string
 * and is parsed again on every read of one of its fields. Instance hands out one manager per
 * application context, taken from LoyaltySdkManager.appContext. clearNonConfigPreferences splits
 * the keys into the three that are kept and everything else, which is removed.
 */
package com.pelrolia.sdk.common.preference

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelrolia.sdk.domain.LoyaltySdkManager
import com.pelrolia.sdk.domain.model.config.LoyaltyConfigResponse
import com.pelrolia.sdk.domain.model.config.LoyaltyWidgetData
import com.pelrolia.sdk.domain.model.config.WelcomePopUpData

/**
 * The SDK's own preferences: the API base URL and country (settings), the program config, and
 * the signed-in member's id, points, name and flags (cleared on logout).
 */
class LoyaltyPrefManager private constructor(val context: Context) {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    fun getBaseUrl(): String? = prefs.getString(BASE_URL, null)
    fun setBaseUrl(url: String?) = prefs.edit().putString(BASE_URL, url).apply()

    fun getUserId(): String? = prefs.getString(USER_ID, null)
    fun setUserId(userId: String?) = prefs.edit().putString(USER_ID, userId).apply()

    fun getCountryName(): String? = prefs.getString(COUNTRY_NAME, null)
    fun saveCountryName(name: String?) = prefs.edit().putString(COUNTRY_NAME, name).apply()

    fun getRewardsPoints(): Int = prefs.getInt(REWARDS_POINTS, 0)
    fun saveRewardsPoints(points: Int) = prefs.edit().putInt(REWARDS_POINTS, points).apply()

    fun getUserName(): String? = prefs.getString(USER_NAME, null)
    fun saveUserName(name: String?) = prefs.edit().putString(USER_NAME, name).apply()

    fun isPelroliaUser(): Boolean = prefs.getBoolean(IS_MEMBER, false)
    fun setIsPelroliaUser(member: Boolean) = prefs.edit().putBoolean(IS_MEMBER, member).apply()

    fun getShowHistoryStatus(): Boolean = prefs.getBoolean(SHOW_HISTORY, false)
    fun setShowHistoryStatus(show: Boolean) = prefs.edit().putBoolean(SHOW_HISTORY, show).apply()

    /**
     * A null config is written as the JSON text null, which parses back to null, so the getters
     * below fall back to their defaults.
     */
    fun saveLoyaltyConfig(config: LoyaltyConfigResponse?) =
        prefs.edit().putString(CONFIG, gson.toJson(config)).apply()

    private fun config(): LoyaltyConfigResponse? =
        prefs.getString(CONFIG, null)?.let { gson.fromJson(it, LoyaltyConfigResponse::class.java) }

    /**
     * Each getter parses the whole config again; with no config saved, the counter is 0 and the
     * other values are null.
     */
    fun getMaxPopUpCounter(): Int = config()?.maxPopUpCounter ?: 0
    val welcomePopUpDta: WelcomePopUpData? get() = config()?.welcomePopUpData
    fun getWidgetData(): LoyaltyWidgetData? = config()?.widgetData
    fun getPotentialEarningPopUpDesc(): String? = config()?.potentialEarningPopUpDesc

    /**
     * The TypeToken keeps the List<String> element type, which a plain class literal would lose to
     * erasure.
     */
    fun getActiveCampaignsData(): List<String>? = prefs.getString(CAMPAIGNS, null)
        ?.let { gson.fromJson(it, object : TypeToken<List<String>>() {}.type) }

    fun saveActiveCampaignData(list: List<String>?) =
        prefs.edit().putString(CAMPAIGNS, gson.toJson(list)).apply()

    /** Forgets the member (id, points, name, flags, campaigns); keeps the settings and the config. */
    fun clearNonConfigPreferences() {
        val editor = prefs.edit()
        // Every key except BASE_URL, COUNTRY_NAME and CONFIG is removed, including any key added
        // in future, so a new setting that must survive this has to be added to CONFIG_KEYS.
        prefs.all.keys.filter { it !in CONFIG_KEYS }.forEach { editor.remove(it) }
        editor.apply()
    }

    object Instance {
        private var manager: LoyaltyPrefManager? = null

        val loyaltyPrefManager: LoyaltyPrefManager
            /**
             * The getter is synchronized so concurrent callers share one manager; a new manager is
             * made only when the stored context is not the same object as the current app context.
             */
            @Synchronized get() {
                val context = LoyaltySdkManager.appContext
                if (manager?.context !== context) manager = LoyaltyPrefManager(context)
                return manager!!
            }
    }

    private companion object {
        const val PREFS_NAME = "loyalty_sdk_prefs"
        const val BASE_URL = "loyalty_base_url"
        const val USER_ID = "loyalty_user_id"
        const val COUNTRY_NAME = "loyalty_country_name"
        const val REWARDS_POINTS = "loyalty_rewards_points"
        const val USER_NAME = "loyalty_user_name"
        const val IS_MEMBER = "is_pelrolia_user"
        const val SHOW_HISTORY = "loyalty_show_history"
        const val CONFIG = "loyalty_config"
        const val CAMPAIGNS = "loyalty_active_campaigns"
        val CONFIG_KEYS = setOf(BASE_URL, COUNTRY_NAME, CONFIG)
    }
}
