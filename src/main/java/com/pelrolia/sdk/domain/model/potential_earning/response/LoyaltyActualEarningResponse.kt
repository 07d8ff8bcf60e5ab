/*
 * Points an order earned; earnedPoints defaults to 0.
 */
package com.pelrolia.sdk.domain.model.potential_earning.response

data class LoyaltyActualEarningResponse(val orderId: String? = null, val earnedPoints: Int = 0)
