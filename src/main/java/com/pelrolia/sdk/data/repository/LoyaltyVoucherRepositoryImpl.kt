/*
 * Returns the unstarted Call for the voucher list from LoyaltyService.
 */
package com.pelrolia.sdk.data.repository

import com.pelrolia.sdk.data.LoyaltyService

class LoyaltyVoucherRepositoryImpl(private val service: LoyaltyService) {
    fun getVouchers() = service.getVouchers()
}
