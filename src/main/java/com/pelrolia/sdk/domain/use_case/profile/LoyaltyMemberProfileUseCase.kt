/*
 * Wraps three member-profile repository calls (add number, fetch member details and update
 * profile) and enqueues each one asynchronously. Each call returns a new LiveEvent before its
 * response arrives. Callers pass in a shared failure LiveEvent, so errors from every method go to
 * one channel while successes go to the stream that call returned. Successful detail fetches and
 * profile updates also write reward points or the user name into LoyaltyPrefManager, so those
 * cached values follow the latest server response.
 */
package com.pelrolia.sdk.domain.use_case.profile

import android.text.TextUtils
import com.pelrolia.sdk.common.base_response.Event
import com.pelrolia.sdk.common.base_response.PelroliaFailureResponse
import com.pelrolia.sdk.common.base_response.Result
import com.pelrolia.sdk.common.preference.LoyaltyPrefManager
import com.pelrolia.sdk.data.remote.NetworkCallback
import com.pelrolia.sdk.domain.model.member.request.LoyaltyAddNumberRequest
import com.pelrolia.sdk.domain.model.member.response.member.LoyaltyMemberDetailModel
import com.pelrolia.sdk.domain.model.profile.request.LoyaltyUpdateProfileRequestModel
import com.pelrolia.sdk.domain.repository.LoyaltyMemberRepositry
import com.pelrolia.sdk.presentation.common.LoyaltyBaseViewModel
import app.core.common.shared.support.misc.LiveEvent

/**
 * Holds no state of its own beyond the repository, and every call builds its own result stream.
 */
class LoyaltyMemberProfileUseCase(private val repo: LoyaltyMemberRepositry) :
    LoyaltyBaseViewModel() {

    fun callAddNumberApi(
        requestModel: LoyaltyAddNumberRequest,
        loyaltyFailureResponseLiveData:LiveEvent<Event<PelroliaFailureResponse>>
    ): LiveEvent<LoyaltyMemberDetailModel> {
        // Observers must subscribe to this returned object, which receives a value only on
        // success.
        var liveData=LiveEvent<LoyaltyMemberDetailModel>()

        var call = repo.addNumberApi(requestModel)
        call.enqueue(object : NetworkCallback<LoyaltyMemberDetailModel>() {
            override fun onResponse(result: Result<LoyaltyMemberDetailModel>?) {
                // A null result counts as a failure, and the posted Event then wraps a null
                // failure response.
                if (result!=null && result.isSuccessful()) {
                    liveData.value = result.data
                } else {
                    loyaltyFailureResponseLiveData.postValue(Event(result?.pelroliaFailureResponse))
                }
             }
        })
        // Returned at once, so its value is set later from the callback.
        return liveData
    }

    fun callMemberDetailsApi(
        loyaltyFailureResponseLiveData:LiveEvent<Event<PelroliaFailureResponse>>
    ): LiveEvent<LoyaltyMemberDetailModel> {
        var liveData = LiveEvent<LoyaltyMemberDetailModel>()
        var call = repo.getMemberDetails()
        call.enqueue(object : NetworkCallback<LoyaltyMemberDetailModel?>() {
            override fun onResponse(result: Result<LoyaltyMemberDetailModel?>?) {

                if (result != null && result.isSuccessful()) {
                    liveData.value= result.data

                    // The safe-call chain gives null when data or pointMetrics is missing, and the
                    // stored points are then left unchanged.
                    val pointBalance = result.data?.pointMetrics?.pointBalance
                    if (pointBalance != null) {
                        // The balance is converted with toInt before it is saved.
                        LoyaltyPrefManager.Instance.loyaltyPrefManager
                            .saveRewardsPoints(
                                pointBalance.toInt()
                            )
                    }
                } else {
                    // Tag the failure with the member details API type before posting it
                    result?.pelroliaFailureResponse?.apply {
                        this.API_TYPE= 105
                     }
                    loyaltyFailureResponseLiveData.postValue(Event(result?.pelroliaFailureResponse))
                 }
            }

        })
        return liveData
    }

    fun callUpdateMemberProfile(
        requestModel: LoyaltyUpdateProfileRequestModel,
        loyaltyFailureResponseLiveData:LiveEvent<Event<PelroliaFailureResponse>>
    ): LiveEvent<LoyaltyMemberDetailModel> {
        var liveData = LiveEvent<LoyaltyMemberDetailModel>()

        var call = repo.updateMemberProfile(requestModel)
        call.enqueue(object : NetworkCallback<LoyaltyMemberDetailModel>() {
            // Unlike the other two callbacks, this one takes a non-null result, so isSuccessful is
            // called without a null check.
            override fun onResponse(result: Result<LoyaltyMemberDetailModel>) {
                if (result.isSuccessful()) {
                    liveData.value = result.data
                    // The name is saved only when firstName is non-empty: first "X" with last "Y"
                    // saves "X Y", first "X" with an empty last name saves "X", and an empty first
                    // name saves nothing.
                    if (!TextUtils.isEmpty(result.data?.firstName)) {
                        if (!TextUtils.isEmpty(result.data?.lastName))
                            LoyaltyPrefManager.Instance.loyaltyPrefManager
                                .saveUserName(result.data!!.firstName + " " + result.data?.lastName)
                        else {
                            LoyaltyPrefManager.Instance.loyaltyPrefManager.saveUserName(result.data!!.firstName)
                        }
                    }
                } else
                    loyaltyFailureResponseLiveData.postValue(Event(result.pelroliaFailureResponse))
            }
        })
        return liveData
    }
}
