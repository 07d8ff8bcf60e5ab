/*
 * Turns each reward-offer repository call into a LiveEvent of Event through toEvent, and sends
 * failures to the failure LiveEvent the caller passes. The offer listing and the redemption also
 * give toEvent a block that passes the response's pointBalance to savePoints. That way
 * LoyaltyPrefManager keeps the balance the server last reported. Offer details, potential earnings
 * and actual earnings are passed through with no side effect.
 */
package com.pelrolia.sdk.domain.use_case.reward_home

import app.core.common.shared.support.misc.LiveEvent
import com.pelrolia.sdk.common.base_response.Event
import com.pelrolia.sdk.common.base_response.PelroliaFailureResponse
import com.pelrolia.sdk.common.preference.LoyaltyPrefManager
import com.pelrolia.sdk.data.remote.toEvent
import com.pelrolia.sdk.data.repository.LoyaltyRewardOfferRepositoryImpl
import com.pelrolia.sdk.domain.model.potential_earning.request.LoyaltyPotentialEarningRequest
import com.pelrolia.sdk.domain.model.potential_earning.response.LoyaltyActualEarningResponse
import com.pelrolia.sdk.domain.model.potential_earning.response.LoyaltyPotentialEarningResponse
import com.pelrolia.sdk.domain.model.reward_offer.LoyaltyRewardOfferResponse
import com.pelrolia.sdk.domain.model.reward_offer.LoyaltyRewardRedemptionResponse
import com.pelrolia.sdk.domain.model.reward_offer.Reward

/**
 * Offer calls; a balance the server returns (with the offers, or left after a redemption) is
 * saved as the member's points.
 */
class RewardsOfferUseCase(private val repo: LoyaltyRewardOfferRepositoryImpl) {

    fun getRewardsOffer(
        brandName: String, countryName: String, pageNumber: Int, pageSize: Int,
        failure: LiveEvent<Event<PelroliaFailureResponse>>
    ): LiveEvent<Event<LoyaltyRewardOfferResponse>> =
        repo.getRewardsOffer(brandName, countryName, pageNumber, pageSize)
            .toEvent(failure) { savePoints(it?.pointBalance) }

    fun getRewardsOfferDetails(
        rewardId: Int,
        failure: LiveEvent<Event<PelroliaFailureResponse>>
    ): LiveEvent<Event<Reward>> = repo.getRewardsOfferDetails(rewardId).toEvent(failure)

    /**
     * rewardId and adTid may be null and go to redeemReward as they are. The balance left after
     * redemption replaces the saved points.
     */
    fun getRewardsOfferRedemption(
        rewardId: Int?, adTid: String?,
        failure: LiveEvent<Event<PelroliaFailureResponse>>
    ): LiveEvent<Event<LoyaltyRewardRedemptionResponse>> =
        repo.redeemReward(rewardId, adTid).toEvent(failure) { savePoints(it?.pointBalance) }

    fun getPotentialEarning(
        request: LoyaltyPotentialEarningRequest,
        failure: LiveEvent<Event<PelroliaFailureResponse>>
    ): LiveEvent<Event<LoyaltyPotentialEarningResponse>> =
        repo.getPotentialEarning(request).toEvent(failure)

    /**
     * uniqueIdentifier may be null and is passed to getActualEarning unchanged.
     */
    fun getActualEarningBasedOnOrderIDd(
        uniqueIdentifier: String?,
        failure: LiveEvent<Event<PelroliaFailureResponse>>
    ): LiveEvent<Event<LoyaltyActualEarningResponse>> =
        repo.getActualEarning(uniqueIdentifier).toEvent(failure)

    /**
     * A null balance, from a missing response or a missing field, saves nothing, but 0 is saved.
     * For example, a balance of 120 stores 120, and a later null keeps 120.
     */
    private fun savePoints(balance: Int?) {
        if (balance != null) LoyaltyPrefManager.Instance.loyaltyPrefManager.saveRewardsPoints(balance)
    }
}
