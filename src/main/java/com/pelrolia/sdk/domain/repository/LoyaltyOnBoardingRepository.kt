/*
 * Hands the auth request and the member registration request to LoyaltyService unchanged. It
 * returns whatever the service returns and keeps no state of its own.
 */
package com.pelrolia.sdk.domain.repository

import com.pelrolia.sdk.data.LoyaltyService
import com.pelrolia.sdk.domain.model.member.request.LoyaltyMemberRegisterRequestModel
import com.pelrolia.sdk.domain.model.onboarding.request.AuthRequestModel

class LoyaltyOnBoardingRepository(private val service: LoyaltyService) {
    fun callAuthApi(request: AuthRequestModel) = service.auth(request)
    fun registerMember(request: LoyaltyMemberRegisterRequestModel) = service.registerMember(request)
}
