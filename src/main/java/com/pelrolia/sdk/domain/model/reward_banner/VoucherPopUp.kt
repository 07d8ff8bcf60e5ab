/*
 * Voucher popup text: a title, a subtitle and lines, with the lines empty by default.
 */
package com.pelrolia.sdk.domain.model.reward_banner

data class VoucherPopUp(
    val title: String? = null,
    val subtitle: String? = null,
    val descriptionList: List<String> = emptyList()
)
