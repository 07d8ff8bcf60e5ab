/*
 * Serves the rewards-history screens. getRewardsHistory fetches one page of history by page number
 * and size, and getVoucherDetails fetches a single voucher by coupon id. Both go through
 * RewardsHistoryUseCase with the base class's failure LiveData and return LiveEvents whose
 * payloads are wrapped in Event. Every other method only forwards an analytics call to
 * FirebaseLoyaltyEvents, and none of them keeps state. The copy and apply-now coupon methods share
 * one event call and differ only in their fixed action label.
 */
package com.pelrolia.sdk.presentation.pelrolia_rewards_history.viewmodel

import com.pelrolia.sdk.common.base_response.Event
import com.pelrolia.sdk.common.events.FirebaseLoyaltyEvents
import com.pelrolia.sdk.domain.model.reward_history.LoyaltyRewardsHistoryResponse
import com.pelrolia.sdk.domain.model.reward_history.Voucher
import com.pelrolia.sdk.domain.use_case.rewards_history.RewardsHistoryUseCase
import com.pelrolia.sdk.presentation.common.LoyaltyBaseViewModel

import app.core.common.shared.support.misc.LiveEvent

internal open class LoyaltyRewardsHistoryViewModel(private val useCase : RewardsHistoryUseCase) : LoyaltyBaseViewModel() {

    /**
     * Nothing is range-checked here, so zero or negative page values reach the use case exactly as
     * given.
     */
    fun getRewardsHistory(pageNumber : Int, pageSize : Int) : LiveEvent<Event<LoyaltyRewardsHistoryResponse>> {
        return useCase.getRewardsHistory(pageNumber, pageSize,getPelroliaFailureResponseLiveData())
    }

    /**
     * The couponId is forwarded as is, and an empty id is not rejected at this layer.
     */
    fun getVoucherDetails(couponId : String) : LiveEvent<Event<Voucher>> {
        return useCase.getVoucherDetails(couponId,getPelroliaFailureResponseLiveData())
    }

    fun fireRecentTransactionViewed(){
        FirebaseLoyaltyEvents.loyaltyRecentTransactionViewed()
    }

    fun fireNoRedemptionHistory(){
        FirebaseLoyaltyEvents.loyaltyNoRedemptionHistoryViewed()
    }

    fun fireRecentTransactionCtaClicked(eventLabel: String) {
        FirebaseLoyaltyEvents.loyaltyRecentTransactionCtaClicked(eventLabel)
    }

    fun fireViewRewardHistoryDetailsViewed() {
        FirebaseLoyaltyEvents.loyaltyRewardHistoryViewed()
    }

    fun fireRewardApiFailureRefreshCTAClickedEvent(){
        FirebaseLoyaltyEvents.fireRewardApiFailureRefreshCTAClickedEvent()
    }

    fun fireExploreCtaEvent(){
        FirebaseLoyaltyEvents.loyaltyUnlockRewardCtaClicked()
    }

    fun clickedOnUnlockMorerewards(){
        FirebaseLoyaltyEvents.loyaltyUnlockMoreRewardsClicked()
    }

    /**
     * Each !! throws NullPointerException if brandName, couponCode or couponType is null. Callers
     * must therefore pass non-null values even though the parameters are declared nullable.
     */
    fun fireCopyNowClicked(brandName : String?, couponCode: String?, couponType: String?){
        FirebaseLoyaltyEvents.loyaltyUnclockedVoucherApplyNowClicked(brandName!!, couponCode!!, couponType!!, "ClickedonCopyCoupon")
    }
    /**
     * This matches fireCopyNowClicked, except the action label is ClickedonApplyNow. The same
     * non-null requirement applies to all three arguments.
     */
    fun fireCouponApplyNowClicked(brandName : String?,couponCode: String?,  couponType: String?){
        FirebaseLoyaltyEvents.loyaltyUnclockedVoucherApplyNowClicked(brandName!!, couponCode!!, couponType!!, "ClickedonApplyNow")
    }

    fun fireViewHistoryClicked(eventLabel: String) {
        FirebaseLoyaltyEvents.loyaltyViewHistoryClicked(eventLabel)
    }

    /**
     * Unlike the label-taking methods above, the caller supplies the event action itself.
     */
    fun fireRewardTransactionCtaClicked(eventAction: String) {
        FirebaseLoyaltyEvents.loyaltyRewardTransactionCtaClicked(eventAction)
    }

}
