/*
 * Holds the application context for the SDK and writes the base URL, user id and country into
 * LoyaltyPrefManager. init must run before appContext is read.
 */
package com.pelrolia.sdk.domain

import android.content.Context
import com.pelrolia.sdk.common.preference.LoyaltyPrefManager

/** The SDK's entry: the host app starts it with its context and the loyalty API's base URL. */
object LoyaltySdkManager {

    lateinit var appContext: Context
        private set

    @JvmStatic
    fun init(context: Context, baseUrl: String?) {
        // Uses the given context only when applicationContext is null.
        appContext = context.applicationContext ?: context
        // A null baseUrl leaves the saved base URL unchanged.
        if (baseUrl != null) LoyaltyPrefManager.Instance.loyaltyPrefManager.setBaseUrl(baseUrl)
    }

    /** The signed-in user whose loyalty membership the API calls act on; null when signed out. */
    @JvmStatic
    fun updateUser(userId: String?) = LoyaltyPrefManager.Instance.loyaltyPrefManager.setUserId(userId)

    @JvmStatic
    fun updateCountryName(countryName: String) =
        LoyaltyPrefManager.Instance.loyaltyPrefManager.saveCountryName(countryName)
}
