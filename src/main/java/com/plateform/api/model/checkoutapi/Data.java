/*
 * Response envelope that Gson fills with the validated cart and, when present, the placed order; a
 * field is null when its JSON key is absent, so callers must check it before use.
 */
package com.plateform.api.model.checkoutapi;

import com.google.gson.annotations.SerializedName;

/** The answer of a checkout call: the validated cart and, once placed, the order. */
public class Data {
    @SerializedName("cartValidate")
    private com.plateform.api.model.cartModel.CartValidationResModel cartValidate;
    @SerializedName("orderPlaced")
    private OrderPlaced orderPlaced;

    public com.plateform.api.model.cartModel.CartValidationResModel getCartValidate() { return cartValidate; }
    public void setCartValidate(com.plateform.api.model.cartModel.CartValidationResModel cartValidate) { this.cartValidate = cartValidate; }
    public OrderPlaced getOrderPlaced() { return orderPlaced; }
    public void setOrderPlaced(OrderPlaced orderPlaced) { this.orderPlaced = orderPlaced; }
}
