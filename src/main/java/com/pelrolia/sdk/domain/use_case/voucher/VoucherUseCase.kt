/*
 * Fetches the vouchers through deliver and hands the response to a new LiveEvent, while failures
 * go to the caller's LiveEvent.
 */
package com.pelrolia.sdk.domain.use_case.voucher

import app.core.common.shared.support.misc.LiveEvent
import com.pelrolia.sdk.common.base_response.Event
import com.pelrolia.sdk.common.base_response.PelroliaFailureResponse
import com.pelrolia.sdk.data.remote.deliver
import com.pelrolia.sdk.data.repository.LoyaltyVoucherRepositoryImpl
import com.pelrolia.sdk.domain.model.voucher.LoyaltyVouchersResponse

class VoucherUseCase(private val repo: LoyaltyVoucherRepositoryImpl) {

    /** The member's unused vouchers. */
    fun getVouchers(failure: LiveEvent<Event<PelroliaFailureResponse>>): LiveEvent<LoyaltyVouchersResponse> {
        // Returned at once and not wrapped in Event. It gets a value only when deliver runs the
        // block.
        val liveData = LiveEvent<LoyaltyVouchersResponse>()
        repo.getVouchers().deliver(failure) { liveData.value = it }
        return liveData
    }
}
