/*
 * New email and name fields sent by updateMemberProfile; each may be null.
 */
package com.pelrolia.sdk.domain.model.profile.request

data class LoyaltyUpdateProfileRequestModel(
    val email: String?,
    val firstName: String?,
    val lastName: String?
)
