/*
 * Backs the onboarding screens. callAuthApi and callRegisterMemberApi forward to AuthUseCase
 * together with the base class's failure LiveData. The popup and banner getters read the
 * LoyaltyPrefManager singleton on every call instead of caching, so they reflect whatever is
 * stored at that moment. The fire methods pass analytics straight to FirebaseLoyaltyEvents or
 * CTLoyaltyEvents, and the class holds no state of its own beyond the use case.
 */
package com.pelrolia.sdk.presentation.onboarding

import com.pelrolia.sdk.common.base_response.Result
import com.pelrolia.sdk.common.events.CTLoyaltyEvents
import com.pelrolia.sdk.common.events.FirebaseLoyaltyEvents
import com.pelrolia.sdk.common.preference.LoyaltyPrefManager
import com.pelrolia.sdk.domain.model.member.request.LoyaltyMemberRegisterRequestModel
import com.pelrolia.sdk.domain.model.member.response.member.LoyaltyMemberDetailModel
import com.pelrolia.sdk.domain.model.onboarding.AuthResponseModel
import com.pelrolia.sdk.domain.model.onboarding.request.AuthRequestModel
import com.pelrolia.sdk.domain.use_case.onboarding.AuthUseCase
import com.pelrolia.sdk.presentation.common.LoyaltyBaseViewModel

import app.core.common.shared.support.misc.LiveEvent

internal open class LoyaltyOnBoardingViewModel(private val authUseCase: AuthUseCase) : LoyaltyBaseViewModel() {

    open fun callAuthApi(authRequestModel: AuthRequestModel): LiveEvent<AuthResponseModel> {
        return authUseCase.callAuthApi(authRequestModel,getPelroliaFailureResponseLiveData())
    }

    /**
     * Unlike callAuthApi, this returns a LiveEvent whose payload is wrapped in Result, so
     * observers receive the wrapper rather than the bare LoyaltyMemberDetailModel.
     */
    fun callRegisterMemberApi(pelroliaMemberRegisterRequestModel: LoyaltyMemberRegisterRequestModel): LiveEvent<Result<LoyaltyMemberDetailModel>>{
        return authUseCase.registerMember(pelroliaMemberRegisterRequestModel,getPelroliaFailureResponseLiveData())
    }

    /**
     * The counter comes from preferences on each call, so a value stored after the view model was
     * created is still picked up.
     */
    fun maxPopupCounter() = LoyaltyPrefManager.Instance.loyaltyPrefManager.getMaxPopUpCounter()

    fun getWelcomePopUpData() = LoyaltyPrefManager.Instance.loyaltyPrefManager.welcomePopUpDta

    // falls back to an image banner when no media type is configured
    fun getBannerMediaType() = LoyaltyPrefManager.Instance.loyaltyPrefManager.getWidgetData()?.mediaType ?: "IMAGE"

    /**
     * This returns an empty string when no widget data is stored or the field is null. The
     * mapping, as written, is: guest user to nonLoggedInImg, loyalty user to noPointsLoggedInImg,
     * and non-Pelrolia user to loggedInImg. All three banner getters are open so a subclass can
     * override them.
     */
    open fun getGuestPelroliaUserBanner() = LoyaltyPrefManager.Instance.loyaltyPrefManager.getWidgetData()?.nonLoggedInImg ?: ""

    open fun getLoyaltyUserBanner() = LoyaltyPrefManager.Instance.loyaltyPrefManager.getWidgetData()?.noPointsLoggedInImg ?: ""

    open fun getNonPelroliaUserBanner() = LoyaltyPrefManager.Instance.loyaltyPrefManager.getWidgetData()?.loggedInImg ?: ""

    fun fireKFCNonLocationEvent(){
        FirebaseLoyaltyEvents.fireNonRewardsLocationEvent()
    }

    /**
     * A null widgetName is passed to CTLoyaltyEvents unchanged.
     */
    fun fireLoyaltyWidgetShown(widgetName: String?) {
        CTLoyaltyEvents.loyaltyWidgetShown(widgetName)
    }

    fun fireKFcEntryPointViewed(eventCategory : String, eventAction : String, position : Int){
        FirebaseLoyaltyEvents.kFCLoyaltyEntryPointViewed(eventCategory, eventAction, position)
    }

    fun fireKFcEntryPointClicked(profilePage : String, redeemNow : String, position : Int){
        FirebaseLoyaltyEvents.kFCLoyaltyEntryPointClicked(profilePage, redeemNow, position)
    }

}
