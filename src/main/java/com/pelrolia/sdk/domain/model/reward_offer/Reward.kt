/*
 * A reward offer. getLocalizedHeading gives labelAr for "ar" in any letter case and label
 * otherwise, and either may be null.
 */
package com.pelrolia.sdk.domain.model.reward_offer

data class Reward(
    val id: Int = 0,
    val label: String? = null,
    val labelAr: String? = null,
    val description: String? = null,
    val descriptionAr: String? = null,
    val imageUrl: String? = null,
    val thumbImageUrl: String? = null,
    val pointsNeeded: Int = 0,
    val extraJson: ExtraJsonData? = null
) {
    fun getLocalizedHeading(language: String): String? = if (isArabic(language)) labelAr else label
}
