/*
 * Phone number and country code that the auth call sends.
 */
package com.pelrolia.sdk.domain.model.onboarding.request

data class AuthRequestModel(val phoneNumber: String?, val countryCode: String?)
