/*
 * A ViewModel for the reward screens. It relays UI actions to the analytics helpers and exposes
 * reward data requests from RewardsOfferUseCase. The event methods keep no state and mostly turn
 * numbers into strings before forwarding. Each data method returns a LiveEvent wrapping an Event
 * and passes the base class's shared failure LiveData, so errors arrive on that stream apart from
 * results. It also builds a Voucher from reward details and stores a history-visibility flag in
 * preferences.
 */
package com.pelrolia.sdk.presentation.pelrolia_home.viewmodel

import com.pelrolia.sdk.common.base_response.Event
import com.pelrolia.sdk.common.events.CTLoyaltyEvents
import com.pelrolia.sdk.common.events.FirebaseLoyaltyEvents
import com.pelrolia.sdk.common.preference.LoyaltyPrefManager
import com.pelrolia.sdk.domain.model.potential_earning.request.LoyaltyPotentialEarningRequest
import com.pelrolia.sdk.domain.model.potential_earning.response.LoyaltyActualEarningResponse
import com.pelrolia.sdk.domain.model.potential_earning.response.LoyaltyPotentialEarningResponse
import com.pelrolia.sdk.domain.model.reward_history.RewardData
import com.pelrolia.sdk.domain.model.reward_history.Voucher
import com.pelrolia.sdk.domain.model.reward_offer.LoyaltyRewardOfferResponse
import com.pelrolia.sdk.domain.model.reward_offer.LoyaltyRewardRedemptionResponse
import com.pelrolia.sdk.domain.model.reward_offer.Reward
import com.pelrolia.sdk.domain.use_case.reward_home.RewardsOfferUseCase
import com.pelrolia.sdk.presentation.common.LoyaltyBaseViewModel
import app.core.common.shared.support.misc.LiveEvent

class LoyaltyRewardsOfferViewModel(private val useCase: RewardsOfferUseCase) :
    LoyaltyBaseViewModel() {

    fun firePointsExpireEvent(points: Int, days: String) {
        CTLoyaltyEvents.loyaltyPointsExpire(points, days)
    }

    fun firePotentialEarning(data: String?) {
        FirebaseLoyaltyEvents.firePotentialEarningFromCheckout(data)
    }

    fun fireEventPromotedBannerClicked(bannerName: String, position: Int) {
        // The position is sent as text, so 0 becomes "0".
        FirebaseLoyaltyEvents.loyaltyRewardHomeBannerClicked(bannerName, position.toString())
    }

    fun fireEventRewardHomeViewed(data: Int) {
        FirebaseLoyaltyEvents.loyaltyRewardHomeViewed(data)
    }

    /**
     * The name is asserted with !!, so a null name throws NullPointerException. A null position
     * becomes the text "null".
     */
    fun fireLoyaltyKFCLoyaltyHomeRewardsClicked(name: String?, position: Int?, rewardId: Int) {
        FirebaseLoyaltyEvents.loyaltyKFCLoyaltyHomeRewardsClicked(
            name!!,
            position.toString(),
            rewardId.toString()
        )
    }

    fun fireEventBackIconClicked() {
        FirebaseLoyaltyEvents.loyaltyRewardHomeBackButtonClicked()
    }

    fun fireRedemptionFailed() {
        FirebaseLoyaltyEvents.loyaltyRewardRedemptionFailed()
    }

    fun fireEventAlertViewViewed(message: String) {
        FirebaseLoyaltyEvents.loyaltyRewardHomeViewAlertView(message)
    }

    fun fireEventAlertViewClick(message: String) {
        FirebaseLoyaltyEvents.loyaltyRewardHomeViewAlertClicked(message)
    }

    fun fireViewEmptyCartBottomSheetEvent() {
        FirebaseLoyaltyEvents.viewEmptyCartBottomSheet()
    }

    fun fireClickEmptyCartBottomSheetCta(eventAction: String) {
        FirebaseLoyaltyEvents.clickEmptyCartBottomSheetCTA(eventAction)
    }

    fun fireNoCouponReceivedEvent() {
        FirebaseLoyaltyEvents.viewNoCouponReceivedEvent()
    }

    fun fireClickNoCouponReceivedEvent(eventAction: String) {
        FirebaseLoyaltyEvents.clickedNoCouponReceivedEvent(eventAction)
    }

    fun fireRewardApiFailEvent() {
        FirebaseLoyaltyEvents.fireRewardApiFailureEvent()

    }

    fun fireEventPromotedBannerViewed(bannerName: String, position: Int) {
        FirebaseLoyaltyEvents.loyaltyRewardHomeBannerView(bannerName, position.toString())
    }

    fun fireOrderStatusEarningEvent(msg: String) {
        FirebaseLoyaltyEvents.loyaltyPotentialEarningViewed(msg)
    }

    fun fireEventHowItWorksClicked() {
        FirebaseLoyaltyEvents.loyaltyRewardHomeHowItWorkClicked()
    }

    fun fireOrderDetailsEarningEvent(completeStringBuilder: String, orderStatus: String?) {
        // When orderStatus is null, no event is sent at all.
        orderStatus?.let {
            FirebaseLoyaltyEvents.loyaltyOrderDetailsEarningViewed(completeStringBuilder, it)
        }
    }

    fun fireExploreMenuClicked() {
        FirebaseLoyaltyEvents.loyaltyExploreMenuClicked()
    }

    fun fireUnlockedPopViewed() {
        FirebaseLoyaltyEvents.loyaltyUnlockedPopUp()
    }

    fun fireUnlockedPopClicked(eventAction: String) {
        FirebaseLoyaltyEvents.loyaltyUnlockedApplyNowClicked(eventAction)
    }

    fun fireNonKfcLocationEvent(msg: String) {
        FirebaseLoyaltyEvents.loyaltyNonKfcLocationPopUpViewed(msg)
    }

    fun fireRedeemptionCTEvent(
        pointsBalance: Int?,
        couponCode: String?,
        description: String?,
        totalAmount: Float?,
        cartItems: String?,
        expiryDate: String?
    ) {
        // All six values are passed through unchanged, nulls included.
        CTLoyaltyEvents.loyaltyTransaction(
            pointsBalance, couponCode, description, totalAmount, cartItems, expiryDate
        )
    }

    // Requests the first page of offers, 20 per page
    fun getRewardOffers(
        brandName: String,
        countryName: String
    ): LiveEvent<com.pelrolia.sdk.common.base_response.Event<LoyaltyRewardOfferResponse>> {
        // A failed request is reported through the shared failure LiveData, not through the
        // returned LiveEvent.
        return useCase.getRewardsOffer(brandName, countryName, 1, 20, getPelroliaFailureResponseLiveData())
    }

    fun getRewardOfferDetails(rewardId: Int): LiveEvent<com.pelrolia.sdk.common.base_response.Event<Reward>> {
        // Only rewardId and the failure sink are given; failure is passed by name.
        return useCase.getRewardsOfferDetails(rewardId, failure = getPelroliaFailureResponseLiveData())
    }

    fun getRewardRedemption(
        rewardId: Int?,
        adTid: String?
    ): LiveEvent<Event<LoyaltyRewardRedemptionResponse>> {
        // rewardId and adTid may be null and are handed to the use case as they are.
        return useCase.getRewardsOfferRedemption(rewardId, adTid, getPelroliaFailureResponseLiveData())
    }

    fun prepareVoucherObject(couponCode: String?, rewardDetails: Reward?): Voucher {
        // The voucher is built locally from data already on hand; no use case call is made.
        val voucher = Voucher(false)
        voucher.couponCode = couponCode
        // The Arabic name slot is filled from descriptionAr, and the third field, endDate and
        // redeemedDate are empty strings. With a null rewardDetails, every copied field is null.
        val rewardData = RewardData(
            nameAr = rewardDetails?.descriptionAr,
            description = rewardDetails?.description,
            "",
            imageUrl = rewardDetails?.imageUrl,
            label = rewardDetails?.label,
            labelAr = rewardDetails?.labelAr,
            endDate = "",
            redeemedDate = "",
            extraParams = rewardDetails?.extraJson
        )
        voucher.rewardInfo = rewardData
        return voucher
    }

    fun setShowHistoryVisibility(status: Boolean) {
        // The flag is written through the shared preference manager instance, so it outlives this
        // ViewModel.
        LoyaltyPrefManager.Instance.loyaltyPrefManager.setShowHistoryStatus(status)
    }

    fun getPotentialEarningPoints(request: LoyaltyPotentialEarningRequest): LiveEvent<Event<LoyaltyPotentialEarningResponse>> {
        // The request object is forwarded as is; failures go to the shared failure LiveData.
        return useCase.getPotentialEarning(request, getPelroliaFailureResponseLiveData())
    }

    fun getActualEarningBasedOnOrderId(uniqueIdentifier: String?): LiveEvent<Event<LoyaltyActualEarningResponse>> {
        // A null uniqueIdentifier is passed straight to the use case.
        return useCase.getActualEarningBasedOnOrderIDd(uniqueIdentifier, getPelroliaFailureResponseLiveData())
    }
}
