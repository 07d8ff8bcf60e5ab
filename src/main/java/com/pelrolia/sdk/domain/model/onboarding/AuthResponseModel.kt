/*
 * Auth result, where isLoyaltyMember defaults to false and memberDetailModel to null.
 */
package com.pelrolia.sdk.domain.model.onboarding

import com.pelrolia.sdk.domain.model.member.response.member.LoyaltyMemberDetailModel

data class AuthResponseModel(
    val isLoyaltyMember: Boolean = false,
    val memberDetailModel: LoyaltyMemberDetailModel? = null
)
