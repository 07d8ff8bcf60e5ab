/*
 * Passes member requests straight to LoyaltyService: adding a phone number, reading details, and
 * updating the email and names. It keeps no state and returns the service's results unchanged.
 */
package com.pelrolia.sdk.domain.repository

import com.pelrolia.sdk.data.LoyaltyService
import com.pelrolia.sdk.domain.model.member.request.LoyaltyAddNumberRequest
import com.pelrolia.sdk.domain.model.profile.request.LoyaltyUpdateProfileRequestModel

/** The member's own record: details, phone number and profile. */
class LoyaltyMemberRepositry(private val service: LoyaltyService) {
    fun addNumberApi(request: LoyaltyAddNumberRequest) = service.addNumber(request)
    fun getMemberDetails() = service.getMemberDetails()
    fun updateMemberProfile(request: LoyaltyUpdateProfileRequestModel) = service.updateMemberProfile(request)
}
