/*
 * used is fixed by the constructor and read only through isVoucherUsed; the coupon fields start as
 * null.
 */
package com.pelrolia.sdk.domain.model.reward_history

/** A coupon won by redeeming a reward; used once it has been applied to an order. */
class Voucher(private var used: Boolean) {
    var couponId: String? = null
    var couponCode: String? = null
    var rewardInfo: RewardData? = null

    fun isVoucherUsed(): Boolean = used
}
