/*
 * The pelroliaService getter reads the base URL on every access and builds a new Retrofit service
 * only on the first access or when the URL has changed. Any access while no base URL is saved
 * throws IllegalStateException. Every request passes an interceptor that reads the user id again,
 * so a changed id applies to the next request without a rebuild.
 */
package com.pelrolia.sdk.data.remote

import android.os.Handler
import android.os.Looper
import com.pelrolia.sdk.common.preference.LoyaltyPrefManager
import com.pelrolia.sdk.data.LoyaltyService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the loyalty API client on the base URL kept in LoyaltyPrefManager, rebuilding it when that
 * setting changes. Answers are delivered on the main thread, where the use cases set LiveData.
 */
class ApiManager private constructor() {

    private var builtFor: String? = null
    private var service: LoyaltyService? = null

    val pelroliaService: LoyaltyService
        @Synchronized get() {
            val baseUrl = LoyaltyPrefManager.Instance.loyaltyPrefManager.getBaseUrl()
                ?: throw IllegalStateException("Loyalty base URL is not set")
            if (service == null || baseUrl != builtFor) {
                // The saved URL is compared as stored, but Retrofit receives it with a trailing
                // slash, which Retrofit requires of a base URL; e.g. a saved value ending in /api
                // becomes /api/.
                service = build(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
                builtFor = baseUrl
            }
            return service!!
        }

    private fun build(baseUrl: String): LoyaltyService {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val userId = LoyaltyPrefManager.Instance.loyaltyPrefManager.getUserId()
                val request = chain.request().newBuilder()
                // With no stored user id, the request goes out unchanged.
                if (userId != null) request.header(USER_HEADER, userId)
                chain.proceed(request.build())
            }
            .build()
        val mainThread = Handler(Looper.getMainLooper())
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .callbackExecutor { mainThread.post(it) }
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(LoyaltyService::class.java)
    }

    object Instance {
        @JvmStatic
        val apiManagerInstance: ApiManager by lazy { ApiManager() }
    }

    companion object {
        const val USER_HEADER = "X-Loyalty-User"
    }
}
