/*
 * Runs the onboarding auth and member-registration calls through the repository. Each call returns
 * its own LiveEvent, and failures go to a failure LiveEvent supplied by the caller, wrapped in
 * Event. On success, both methods copy member data into LoyaltyPrefManager: the loyalty-member
 * flag, the point balance converted with toInt(), and a display name built from the first and last
 * names. callAuthApi posts only the response model. registerMember emits the whole Result and also
 * fires an enrolment event carrying the point balance.
 */
package com.pelrolia.sdk.domain.use_case.onboarding

import android.text.TextUtils
import com.pelrolia.sdk.common.base_response.Event
import com.pelrolia.sdk.common.base_response.PelroliaFailureResponse
import com.pelrolia.sdk.common.base_response.Result
import com.pelrolia.sdk.common.events.CTLoyaltyEvents
import com.pelrolia.sdk.common.preference.LoyaltyPrefManager
import com.pelrolia.sdk.data.remote.NetworkCallback
import com.pelrolia.sdk.domain.model.member.request.LoyaltyMemberRegisterRequestModel
import com.pelrolia.sdk.domain.model.member.response.member.LoyaltyMemberDetailModel
import com.pelrolia.sdk.domain.model.onboarding.AuthResponseModel
import com.pelrolia.sdk.domain.model.onboarding.request.AuthRequestModel
import com.pelrolia.sdk.domain.repository.LoyaltyOnBoardingRepository
import app.core.common.shared.support.misc.LiveEvent

class AuthUseCase(private val repo: LoyaltyOnBoardingRepository) {

    fun callAuthApi(
        authRequestModel: AuthRequestModel,
        pelroliaFailureResponseLiveData: LiveEvent<Event<PelroliaFailureResponse>>
    ): LiveEvent<AuthResponseModel> {
        val liveData = LiveEvent<AuthResponseModel>()
        repo.callAuthApi(authRequestModel).enqueue(object :
            NetworkCallback<AuthResponseModel>() {
            override fun onResponse(result: Result<AuthResponseModel>) {
                if (result.isSuccessful) {
                    // The model is posted even when data is null; each preference write below has
                    // its own null guard.
                    liveData.postValue(result.data)
                    if (result.data != null) {
                        // The membership flag follows the server's isLoyaltyMember value, whereas
                        // registerMember always sets it to true.
                        LoyaltyPrefManager.Instance.loyaltyPrefManager.setIsPelroliaUser(result.data!!.isLoyaltyMember)
                    }
                    // Points and name are saved only when the whole chain down to pointBalance is
                    // non-null, so a member without point metrics leaves the stored name unchanged
                    // as well.
                    if (result.data != null && result.data!!.memberDetailModel != null && result.data!!.memberDetailModel!!.pointMetrics != null && result.data!!.memberDetailModel!!.pointMetrics!!.pointBalance != null) {
                        LoyaltyPrefManager.Instance.loyaltyPrefManager.saveRewardsPoints(result.data!!.memberDetailModel!!.pointMetrics!!.pointBalance!!.toInt())
                        // When both names are non-empty they are joined with a space, so first "A"
                        // and last "B" give "A B". With an empty last name, only the first name is
                        // saved. With an empty first name, nothing is saved.
                        if (!TextUtils.isEmpty(result.data!!.memberDetailModel?.firstName)) {
                            if (!TextUtils.isEmpty(result.data!!.memberDetailModel?.lastName)) {
                                LoyaltyPrefManager.Instance.loyaltyPrefManager.saveUserName("${result.data!!.memberDetailModel?.firstName} ${result.data!!.memberDetailModel?.lastName}")
                            } else {
                                LoyaltyPrefManager.Instance.loyaltyPrefManager.saveUserName(result.data!!.memberDetailModel?.firstName)
                            }
                        }
                    }
                } else {
                    // On failure the returned liveData receives nothing; the error reaches
                    // observers only through the shared failure event.
                    pelroliaFailureResponseLiveData.setValue(Event(result.pelroliaFailureResponse))
                }
            }
        })
        return liveData

    }

    fun registerMember(
        registerRequestModel: LoyaltyMemberRegisterRequestModel,
        pelroliaFailureResponseLiveData: LiveEvent<Event<PelroliaFailureResponse>>
    ): LiveEvent<Result<LoyaltyMemberDetailModel>> {
        val liveData = LiveEvent<Result<LoyaltyMemberDetailModel>>()
        repo.registerMember(registerRequestModel)
            .enqueue(object : NetworkCallback<LoyaltyMemberDetailModel>() {
                override fun onResponse(result: Result<LoyaltyMemberDetailModel>) {
                    if (result.isSuccessful) {
                        // The whole Result is emitted, so observers get the data together with its
                        // success flag.
                        liveData.setValue(result)
                        // Any successful registration marks the user as a loyalty member, whatever
                        // the response contains.
                        LoyaltyPrefManager.Instance.loyaltyPrefManager.setIsPelroliaUser(true)
                        // Unlike in callAuthApi, the name here is saved whether or not point
                        // metrics are present.
                        if (!TextUtils.isEmpty(result.data?.firstName)) {
                            if (!TextUtils.isEmpty(result.data?.lastName))
                                LoyaltyPrefManager.Instance.loyaltyPrefManager
                                    .saveUserName("${result.data!!.firstName} ${result.data?.lastName}")
                            else
                                LoyaltyPrefManager.Instance.loyaltyPrefManager.saveUserName(result.data!!.firstName)
                        }
                        if (result.data != null && result.data!!.pointMetrics != null && result.data!!.pointMetrics!!.pointBalance != null) {
                            LoyaltyPrefManager.Instance.loyaltyPrefManager
                                .saveRewardsPoints(result.data!!.pointMetrics!!.pointBalance!!.toInt())
                            // The enrolment event fires only when a point balance exists, and it
                            // reports the same Int value that was just saved.
                            CTLoyaltyEvents.loyaltyEnrolmentSuccess(result.data!!.pointMetrics!!.pointBalance!!.toInt())
                        }

                    } else {
                        // A failed Result without a failure response reaches no observer at all.
                        if (result.pelroliaFailureResponse != null) {
                            // The failure is tagged with API_TYPE 100 before it is published,
                            // which callAuthApi does not do.
                            result.pelroliaFailureResponse?.API_TYPE = 100
                            pelroliaFailureResponseLiveData.setValue(Event(result.pelroliaFailureResponse))
                        }
                    }
                }
            })
        // This returns before the call completes; values arrive later from the enqueued callback.
        return liveData
    }


}
