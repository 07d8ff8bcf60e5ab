/*
 * Request body that LoyaltyMemberRepositry.addNumberApi sends: a phone number and its country
 * code.
 */
package com.pelrolia.sdk.domain.model.member.request

data class LoyaltyAddNumberRequest(val phoneNumber: String?, val countryCode: String?)
