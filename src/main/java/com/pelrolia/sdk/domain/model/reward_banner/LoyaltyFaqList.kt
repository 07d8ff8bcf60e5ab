/*
 * Named list type of how-it-works entries; each entry's stepsList defaults to empty rather than
 * null.
 */
package com.pelrolia.sdk.domain.model.reward_banner

/** The how-it-works entries: a title, an icon and numbered steps each. */
class LoyaltyFaqList : ArrayList<LoyaltyFaqListItem>()

data class LoyaltyFaqListItem(
    val title: String? = null,
    val icon: String? = null,
    val stepsList: List<String> = emptyList()
)
