/*
 * Member details and point balance. pointMetrics and its pointBalance may both be null, so reading
 * a balance needs two checks.
 */
package com.pelrolia.sdk.domain.model.member.response.member

data class LoyaltyMemberDetailModel(
    val memberId: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val phoneNumber: String? = null,
    val countryCode: String? = null,
    val pointMetrics: PointMetrics? = null
)

data class PointMetrics(val pointBalance: Int? = null)
