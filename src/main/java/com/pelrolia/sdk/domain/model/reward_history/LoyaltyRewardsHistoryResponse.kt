/*
 * One page of vouchers from getRewardsHistory; totalCount defaults to 0.
 */
package com.pelrolia.sdk.domain.model.reward_history

data class LoyaltyRewardsHistoryResponse(val vouchers: List<Voucher>? = null, val totalCount: Int = 0)
