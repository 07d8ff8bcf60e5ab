/*
 * Coupon details with paired English and Arabic fields; each getter picks one side of the pair
 * through isArabic.
 */
package com.pelrolia.sdk.domain.model.reward_offer

/** A reward's coupon details, each text in English and Arabic. */
data class ExtraJsonData(
    val couponType: String? = null,
    val couponTypeAr: String? = null,
    val tnc: List<String>? = null,
    val tncAr: List<String>? = null,
    val couponDuration: Int? = null,
    val couponDurationUnit: String? = null
) {
    fun getLocalizedCouponType(language: String): String? =
        if (isArabic(language)) couponTypeAr else couponType

    fun getLocalizedTnc(language: String): List<String>? = if (isArabic(language)) tncAr else tnc
}

/**
 * Matches "ar" ignoring case, so "AR" picks the Arabic field, while null or "en" gives the English
 * one.
 */
internal fun isArabic(language: String?) = language.equals("ar", ignoreCase = true)
