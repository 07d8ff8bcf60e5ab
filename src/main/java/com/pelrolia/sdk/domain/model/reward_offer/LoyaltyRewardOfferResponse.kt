/*
 * One page of reward offers plus the point balance; totalCount defaults to 0.
 */
package com.pelrolia.sdk.domain.model.reward_offer

data class LoyaltyRewardOfferResponse(
    val rewards: List<Reward>? = null,
    val pointBalance: Int? = null,
    val totalCount: Int = 0
)
