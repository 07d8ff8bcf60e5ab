/*
 * Wraps the history repository's calls with toEvent, so each returns a LiveEvent of Event and
 * sends failures to the LiveEvent the caller passes in. Neither call touches saved state.
 */
package com.pelrolia.sdk.domain.use_case.rewards_history

import app.core.common.shared.support.misc.LiveEvent
import com.pelrolia.sdk.common.base_response.Event
import com.pelrolia.sdk.common.base_response.PelroliaFailureResponse
import com.pelrolia.sdk.data.remote.toEvent
import com.pelrolia.sdk.domain.model.reward_history.LoyaltyRewardsHistoryResponse
import com.pelrolia.sdk.domain.model.reward_history.Voucher
import com.pelrolia.sdk.domain.repository.LoyaltyRewardsHistoryRepository

class RewardsHistoryUseCase(private val repo: LoyaltyRewardsHistoryRepository) {

    /**
     * pageNumber and pageSize reach the service unchanged, so the paging base is whatever the
     * server uses.
     */
    fun getRewardsHistory(
        pageNumber: Int, pageSize: Int,
        failure: LiveEvent<Event<PelroliaFailureResponse>>
    ): LiveEvent<Event<LoyaltyRewardsHistoryResponse>> =
        repo.getRewardsHistory(pageNumber, pageSize).toEvent(failure)

    fun getVoucherDetails(
        couponId: String,
        failure: LiveEvent<Event<PelroliaFailureResponse>>
    ): LiveEvent<Event<Voucher>> = repo.getVoucherDetails(couponId).toEvent(failure)
}
