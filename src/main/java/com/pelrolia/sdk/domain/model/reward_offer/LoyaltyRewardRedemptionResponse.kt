package com.pelrolia.sdk.domain.model.reward_offer

/** A redeemed reward: its coupon, the points it cost and the balance left. */
data class LoyaltyRewardRedemptionResponse(
    val couponCode: String? = null,
    val pointsRedeemed: Int = 0,
    val pointBalance: Int? = null,
    val expiryDate: String? = null
)
