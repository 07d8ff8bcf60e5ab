/*
 * Asks VoucherUseCase for the vouchers and routes failures to the base class's shared failure
 * LiveEvent. Each call returns a new LiveEvent to observe.
 */
package com.pelrolia.sdk.presentation.voucher

import app.core.common.shared.support.misc.LiveEvent
import com.pelrolia.sdk.domain.model.voucher.LoyaltyVouchersResponse
import com.pelrolia.sdk.domain.use_case.voucher.VoucherUseCase
import com.pelrolia.sdk.presentation.common.LoyaltyBaseViewModel

/** The vouchers the deals screen lists next to its deals. */
class LoyaltyVoucherViewModel(private val useCase: VoucherUseCase) : LoyaltyBaseViewModel() {

    fun callVoucherList(): LiveEvent<LoyaltyVouchersResponse> =
        useCase.getVouchers(getPelroliaFailureResponseLiveData())
}
