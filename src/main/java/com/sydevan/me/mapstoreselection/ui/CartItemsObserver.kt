/*
 * Copies each emitted cart list into the fragment's cartItems, which the config callbacks read
 * when configs differ.
 */
package com.sydevan.me.mapstoreselection.ui

import com.plateform.api.db.entity.cart.CartTable

internal class CartItemsObserver(private val fragment: MapStoreSelectionFragment) : (List<CartTable>) -> Unit {

    override fun invoke(cartList: List<CartTable>) {
        fragment.cartItems = cartList
    }
}
