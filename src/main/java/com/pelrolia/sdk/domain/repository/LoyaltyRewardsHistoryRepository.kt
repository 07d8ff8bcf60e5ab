/*
 * Forwards paged history requests, and single-voucher lookups by coupon id, to LoyaltyService
 * unchanged.
 */
package com.pelrolia.sdk.domain.repository

import com.pelrolia.sdk.data.LoyaltyService

class LoyaltyRewardsHistoryRepository(private val service: LoyaltyService) {
    fun getRewardsHistory(pageNumber: Int, pageSize: Int) = service.getRewardsHistory(pageNumber, pageSize)
    fun getVoucherDetails(couponId: String) = service.getVoucherDetails(couponId)
}
