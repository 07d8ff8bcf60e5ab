/*
 * Immutable value passed to the customization screen; every field is set once in the constructor
 * and only read through getters, with no defaults or checks, so null lists pass through unchanged.
 */
package com.sydevan.me.data.model;

import com.plateform.api.db.entity.cart.Cart;
import com.plateform.api.model.menu.CustomizationDetailRawInterface;

import java.util.List;

/** The customization screen's state: the option groups as chosen, and the cart lines edited. */
public class DetailProductCustomizationCart {
    private final boolean reset;
    private final boolean fromCartScreen;
    private final List<Cart> cart;
    private final int cartId;
    private final List<CustomizationDetailRawInterface> customizationDetailRawInterfaces;

    public DetailProductCustomizationCart(boolean reset, boolean fromCartScreen, List<Cart> cart, int cartId,
                                          List<CustomizationDetailRawInterface> options) {
        this.reset = reset;
        this.fromCartScreen = fromCartScreen;
        this.cart = cart;
        this.cartId = cartId;
        // The options parameter is stored by reference as customizationDetailRawInterfaces, so
        // changes the caller makes to that list stay visible through the getter.
        this.customizationDetailRawInterfaces = options;
    }

    public boolean isReset() { return reset; }
    public boolean isFromCartScreen() { return fromCartScreen; }
    public List<Cart> getCart() { return cart; }
    public int getCartId() { return cartId; }
    public List<CustomizationDetailRawInterface> getCustomizationDetailRawInterfaces() { return customizationDetailRawInterfaces; }
}
