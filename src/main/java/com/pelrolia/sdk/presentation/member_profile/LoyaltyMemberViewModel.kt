/*
 * Exposes member-profile operations to the UI. Three calls (add number, update profile and fetch
 * details) each forward to LoyaltyMemberProfileUseCase together with the base class's failure
 * LiveData, and return that use case's LiveEvent of LoyaltyMemberDetailModel. The remaining
 * methods only forward analytics to FirebaseLoyaltyEvents. The view model keeps no state beyond
 * the use case, so its methods may be called in any order.
 */
package com.pelrolia.sdk.presentation.member_profile

import com.pelrolia.sdk.common.events.FirebaseLoyaltyEvents
import com.pelrolia.sdk.domain.model.member.request.LoyaltyAddNumberRequest
import com.pelrolia.sdk.domain.model.member.response.member.LoyaltyMemberDetailModel
import com.pelrolia.sdk.domain.model.profile.request.LoyaltyUpdateProfileRequestModel
import com.pelrolia.sdk.domain.use_case.profile.LoyaltyMemberProfileUseCase
import com.pelrolia.sdk.presentation.common.LoyaltyBaseViewModel

import app.core.common.shared.support.misc.LiveEvent

internal open class LoyaltyMemberViewModel (
   private val memberUseCase: LoyaltyMemberProfileUseCase
) : LoyaltyBaseViewModel() {

    fun callAddNumberApi(requestModel: LoyaltyAddNumberRequest): LiveEvent<LoyaltyMemberDetailModel> {
        return memberUseCase.callAddNumberApi(requestModel,getPelroliaFailureResponseLiveData())
    }

    /**
     * This is open, unlike the other two API calls, so a subclass can replace how profile updates
     * are issued.
     */
    open fun updateMemberProfile(requestModel: LoyaltyUpdateProfileRequestModel): LiveEvent<LoyaltyMemberDetailModel> {
        return memberUseCase.callUpdateMemberProfile(requestModel,getPelroliaFailureResponseLiveData())
    }

    fun callMemberDetailsApi(): LiveEvent<LoyaltyMemberDetailModel> {
        return memberUseCase.callMemberDetailsApi(getPelroliaFailureResponseLiveData())
    }

    /**
     * The arguments pass through unchanged. LoyaltyOnBoardingViewModel has an identical pair of
     * entry-point methods.
     */
    fun fireKFcEntryPointViewed(eventCategory : String, eventAction : String, position : Int){
        FirebaseLoyaltyEvents.kFCLoyaltyEntryPointViewed(eventCategory, eventAction, position)
    }

    fun fireKFcEntryPointClicked(profilePage : String, redeemNow : String, position : Int){
        FirebaseLoyaltyEvents.kFCLoyaltyEntryPointClicked(profilePage, redeemNow, position)
    }


    // balance refresh event
    fun fireRefreshAlertEvent(insufficientBalance : Boolean){
        // The action starts as the member-API-failure label and switches to the
        // insufficient-balance label only when insufficientBalance is true. The click label stays
        // ClickedonRefreshCTA in both cases.
        var eventAction = "ViewedRefreshAlertOnMemberAPIFails"
        if(insufficientBalance) eventAction = "ViewedRefreshAlertOnInsufficentBalance"
        FirebaseLoyaltyEvents.fireRefreshAlertEvent(eventAction,  "ClickedonRefreshCTA")
    }

}
