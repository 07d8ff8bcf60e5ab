/*
 * Fetches Lottie JSON from a URL and returns the Retrofit Call unexecuted, for the caller to run.
 */
package com.pelrolia.sdk.domain.repository

import com.google.gson.JsonObject
import com.pelrolia.sdk.data.LoyaltyService
import retrofit2.Call

class LottieRepository(private val service: LoyaltyService) {
    fun callLottie(url: String): Call<JsonObject> = service.getLottie(url)
}
