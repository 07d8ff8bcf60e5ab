/*
 * Passes straight through to LoyaltyService: each method returns the service's unstarted Call with
 * the same arguments and leaves enqueueing and result handling to the caller.
 */
package com.pelrolia.sdk.data.repository

import com.pelrolia.sdk.data.LoyaltyService
import com.pelrolia.sdk.domain.model.potential_earning.request.LoyaltyPotentialEarningRequest

/** Offers, their redemption, and the points a cart or an order earns. */
class LoyaltyRewardOfferRepositoryImpl(private val service: LoyaltyService) {
    fun getRewardsOffer(brandName: String, countryName: String, pageNumber: Int, pageSize: Int) =
        service.getRewardsOffer(brandName, countryName, pageNumber, pageSize)

    fun getRewardsOfferDetails(rewardId: Int) = service.getRewardsOfferDetails(rewardId)
    /**
     * Nullable ids are passed on to the service unchecked.
     */
    fun redeemReward(rewardId: Int?, adTid: String?) = service.redeemReward(rewardId, adTid)
    fun getPotentialEarning(request: LoyaltyPotentialEarningRequest) = service.getPotentialEarning(request)
    fun getActualEarning(orderId: String?) = service.getActualEarning(orderId)
}
