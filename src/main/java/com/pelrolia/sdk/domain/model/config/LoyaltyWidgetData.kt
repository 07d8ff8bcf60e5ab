package com.pelrolia.sdk.domain.model.config

/** The rewards banner media: one image per kind of user, and whether they are images or Lottie. */
data class LoyaltyWidgetData(
    val mediaType: String? = null,
    val nonLoggedInImg: String? = null,
    val noPointsLoggedInImg: String? = null,
    val loggedInImg: String? = null
)
