/*
 * Declares the loyalty HTTP endpoints for Retrofit. Each method only builds an unstarted Call, and
 * nothing is sent until it is enqueued, as CallEvents' deliver does. Paths have no leading slash,
 * so they resolve below the base URL, which ApiManager always ends with a slash; e.g. a base
 * ending in /api/ plus loyalty/rewards gives /api/loyalty/rewards.
 */
package com.pelrolia.sdk.data

import com.google.gson.JsonObject
import com.pelrolia.sdk.domain.model.member.request.LoyaltyAddNumberRequest
import com.pelrolia.sdk.domain.model.member.request.LoyaltyMemberRegisterRequestModel
import com.pelrolia.sdk.domain.model.member.response.member.LoyaltyMemberDetailModel
import com.pelrolia.sdk.domain.model.onboarding.AuthResponseModel
import com.pelrolia.sdk.domain.model.onboarding.request.AuthRequestModel
import com.pelrolia.sdk.domain.model.potential_earning.request.LoyaltyPotentialEarningRequest
import com.pelrolia.sdk.domain.model.potential_earning.response.LoyaltyActualEarningResponse
import com.pelrolia.sdk.domain.model.potential_earning.response.LoyaltyPotentialEarningResponse
import com.pelrolia.sdk.domain.model.profile.request.LoyaltyUpdateProfileRequestModel
import com.pelrolia.sdk.domain.model.reward_history.LoyaltyRewardsHistoryResponse
import com.pelrolia.sdk.domain.model.reward_history.Voucher
import com.pelrolia.sdk.domain.model.reward_offer.LoyaltyRewardOfferResponse
import com.pelrolia.sdk.domain.model.reward_offer.LoyaltyRewardRedemptionResponse
import com.pelrolia.sdk.domain.model.reward_offer.Reward
import com.pelrolia.sdk.domain.model.voucher.LoyaltyVouchersResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/** The loyalty backend's API; ApiManager adds the member's id header to every call. */
interface LoyaltyService {

    /**
     * Retrofit appends the four values as query parameters in this order, e.g.
     * brand=b&country=c&page=1&size=10.
     */
    @GET("loyalty/rewards")
    fun getRewardsOffer(
        @Query("brand") brandName: String,
        @Query("country") countryName: String,
        @Query("page") pageNumber: Int,
        @Query("size") pageSize: Int
    ): Call<LoyaltyRewardOfferResponse>

    @GET("loyalty/rewards/{rewardId}")
    fun getRewardsOfferDetails(@Path("rewardId") rewardId: Int): Call<Reward>

    /**
     * A null adTid is left out of the query. rewardId needs a value to form the path, because
     * Retrofit rejects a null path value when it builds the request.
     */
    @POST("loyalty/rewards/{rewardId}/redeem")
    fun redeemReward(@Path("rewardId") rewardId: Int?, @Query("adTid") adTid: String?): Call<LoyaltyRewardRedemptionResponse>

    /**
     * The request object becomes the JSON body through the Gson converter that ApiManager
     * installs.
     */
    @POST("loyalty/earning/potential")
    fun getPotentialEarning(@Body request: LoyaltyPotentialEarningRequest): Call<LoyaltyPotentialEarningResponse>

    @GET("loyalty/earning/orders/{orderId}")
    fun getActualEarning(@Path("orderId") orderId: String?): Call<LoyaltyActualEarningResponse>

    /**
     * The /me paths carry no member id; the only member identity the client sends is the header
     * ApiManager adds when a user id is stored.
     */
    @GET("loyalty/members/me")
    fun getMemberDetails(): Call<LoyaltyMemberDetailModel>

    @POST("loyalty/members/me/number")
    fun addNumber(@Body request: LoyaltyAddNumberRequest): Call<LoyaltyMemberDetailModel>

    @PUT("loyalty/members/me")
    fun updateMemberProfile(@Body request: LoyaltyUpdateProfileRequestModel): Call<LoyaltyMemberDetailModel>

    @POST("loyalty/auth")
    fun auth(@Body request: AuthRequestModel): Call<AuthResponseModel>

    @POST("loyalty/members")
    fun registerMember(@Body request: LoyaltyMemberRegisterRequestModel): Call<LoyaltyMemberDetailModel>

    /**
     * History is paged by page and size only, with no brand or country.
     */
    @GET("loyalty/history")
    fun getRewardsHistory(@Query("page") pageNumber: Int, @Query("size") pageSize: Int): Call<LoyaltyRewardsHistoryResponse>

    @GET("loyalty/vouchers/{couponId}")
    fun getVoucherDetails(@Path("couponId") couponId: String): Call<Voucher>

    @GET("loyalty/vouchers")
    fun getVouchers(): Call<LoyaltyVouchersResponse>

    @GET
    fun getLottie(@Url url: String): Call<JsonObject>
}
