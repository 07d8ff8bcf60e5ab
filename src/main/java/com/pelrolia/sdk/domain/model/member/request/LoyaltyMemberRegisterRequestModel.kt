/*
 * Fields that LoyaltyOnBoardingRepository.registerMember sends to register a member; every field
 * may be null.
 */
package com.pelrolia.sdk.domain.model.member.request

data class LoyaltyMemberRegisterRequestModel(
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val phoneNumber: String?,
    val countryCode: String?
)
