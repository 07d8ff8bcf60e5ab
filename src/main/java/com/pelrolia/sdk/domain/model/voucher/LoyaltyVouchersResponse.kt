/*
 * Voucher list for VoucherUseCase.getVouchers; the list itself may be null.
 */
package com.pelrolia.sdk.domain.model.voucher

import com.pelrolia.sdk.domain.model.reward_history.Voucher

data class LoyaltyVouchersResponse(val vouchers: List<Voucher>? = null)
