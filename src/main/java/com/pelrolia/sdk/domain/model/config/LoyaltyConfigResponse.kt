package com.pelrolia.sdk.domain.model.config

/** The loyalty program's settings, kept by LoyaltyPrefManager.saveLoyaltyConfig. */
data class LoyaltyConfigResponse(
    val welcomePopUpData: WelcomePopUpData? = null,
    val widgetData: LoyaltyWidgetData? = null,
    val maxPopUpCounter: Int = 0,
    val potentialEarningPopUpDesc: String? = null
)
