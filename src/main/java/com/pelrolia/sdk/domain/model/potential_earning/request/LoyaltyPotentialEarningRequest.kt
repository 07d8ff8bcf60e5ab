package com.pelrolia.sdk.domain.model.potential_earning.request

/** The cart (or order) whose points are estimated: its lines, amounts and store. */
data class LoyaltyPotentialEarningRequest(
    val cartItems: List<CartItem>?,
    val userId: String?,
    val rewardsUsed: Float,
    val storeCode: String?,
    val subTotal: Float,
    val total: Float,
    val quantity: Int,
    val noOfItems: Int,
    val couponCode: String?,
    val vat: Float,
    val source: String?,
    val shippingAddress: String?,
    val orderSubType: String?
)
