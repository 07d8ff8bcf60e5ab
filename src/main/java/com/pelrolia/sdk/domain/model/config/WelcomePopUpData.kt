package com.pelrolia.sdk.domain.model.config

/** The welcome popup's content; lottieKey is the URL of its Lottie animation. */
data class WelcomePopUpData(
    val title: String? = null,
    val subtitle: String? = null,
    val lottieKey: String? = null
)
