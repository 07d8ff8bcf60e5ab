/*
 * One cart line for earning estimates: price, product and quantity.
 */
package com.pelrolia.sdk.domain.model.potential_earning.request

data class CartItem(
    val price: Float,
    val productId: String?,
    val quantity: Int,
    val productName: String?
)
