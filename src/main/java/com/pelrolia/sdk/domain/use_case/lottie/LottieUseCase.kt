/*
 * Returns a lottie animation as a JsonObject on a LiveEvent, first reading cached text stored
 * under a file key derived from the url. Only when that text is empty does it fetch through the
 * repository. A successful non-null body is then written into the same cache before being posted,
 * so a later call with the same url is served by parsing the cached text.
 */
package com.pelrolia.sdk.domain.use_case.lottie

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.pelrolia.sdk.common.LoyaltyGlobalAppUtil
import com.pelrolia.sdk.common.LoyaltyLottieCacheManager
import com.pelrolia.sdk.domain.repository.LottieRepository
import retrofit2.Call
import retrofit2.Callback
import app.core.common.shared.support.misc.LiveEvent
import retrofit2.Response

class LottieUseCase(private val repo: LottieRepository) {

    fun callLottieApi(
        url: String,
        context: Context
    ): LiveEvent<JsonObject> {
        /*Only fetch the lottie when it is not cached yet; the response gets cached*/
        val readJsonFromText = LoyaltyLottieCacheManager.readAllCachedText(
            LoyaltyGlobalAppUtil.getFileKey(url), context
        )
        val liveData = LiveEvent<JsonObject>()
        // An empty or null cached string triggers the network fetch; any other cached text is
        // parsed as JSON in the else branch.
        if (TextUtils.isEmpty(readJsonFromText)) {
            repo.callLottie(url).enqueue(object : Callback<JsonObject> {
                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    if (response.isSuccessful) {
                        if (response.body() != null) {
                            // The body is stored in its JSON string form, which is the form that
                            // Gson later parses back on a cache hit.
                            LoyaltyLottieCacheManager.writeAllCachedText(
                                LoyaltyGlobalAppUtil.getFileKey(url),
                                response.body()!!.toString(),
                                context
                            )
                            liveData.postValue(response.body())
                        }
                    }

                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                }

            })
        } else {
            // A new Gson instance parses the cached text on each call.
            liveData.postValue(Gson().fromJson(readJsonFromText, JsonObject::class.java))
        }

        // The returned event receives the cached or fetched lottie; callers observing it see no value
        // only when the fetch failed.
        return liveData

    }
}
