/*
 * Reward details attached to a voucher. getLocalizedHeading returns labelAr when the language is
 * "ar" in any letter case, and label otherwise. extraJson starts as the extraParams passed in and
 * can be reassigned.
 */
package com.pelrolia.sdk.domain.model.reward_history

import com.pelrolia.sdk.domain.model.reward_offer.ExtraJsonData
import com.pelrolia.sdk.domain.model.reward_offer.isArabic

/** The reward a voucher was made from. */
class RewardData(
    var nameAr: String?,
    var description: String?,
    var descriptionAr: String?,
    var imageUrl: String?,
    var label: String?,
    var labelAr: String?,
    var endDate: String?,
    var redeemedDate: String?,
    extraParams: ExtraJsonData?
) {
    var extraJson: ExtraJsonData? = extraParams

    fun getLocalizedHeading(language: String): String? = if (isArabic(language)) labelAr else label
}
