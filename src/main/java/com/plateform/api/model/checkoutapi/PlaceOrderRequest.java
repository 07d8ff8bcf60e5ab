/*
 * Request body for placing an order, serialized by Gson: the validated cart with its cartHash, the
 * customer's name, phone and country code, the address id, the payment method id, a note and
 * advanceTime. Callers fill it through setters before sending, since it has only the implicit
 * no-arg constructor.
 */
package com.plateform.api.model.checkoutapi;

import com.google.gson.annotations.SerializedName;

/** An order to place: the cart, who orders, where to and how it is paid. */
public class PlaceOrderRequest {
    /**
     * With Gson's default settings, null object fields such as an unset cart, note or addressId
     * are left out of the JSON entirely, not sent as null.
     */
    @SerializedName("cart")
    private com.plateform.api.model.cartModel.CartValidationRequest cart;
    @SerializedName("cartHash")
    private String cartHash;
    @SerializedName("name")
    private String name;
    @SerializedName("phone")
    private String phone;
    @SerializedName("countryCode")
    private String countryCode;
    @SerializedName("addressId")
    private String addressId;
    @SerializedName("paymentMethodId")
    private String paymentMethodId;
    @SerializedName("note")
    private String note;
    /**
     * advanceTime is a primitive, so it is always written, as 0 when it was never set.
     */
    @SerializedName("advanceTime")
    private long advanceTime;

    public com.plateform.api.model.cartModel.CartValidationRequest getCart() { return cart; }
    public void setCart(com.plateform.api.model.cartModel.CartValidationRequest cart) { this.cart = cart; }
    public String getCartHash() { return cartHash; }
    public void setCartHash(String cartHash) { this.cartHash = cartHash; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getAddressId() { return addressId; }
    public void setAddressId(String addressId) { this.addressId = addressId; }
    public String getPaymentMethodId() { return paymentMethodId; }
    public void setPaymentMethodId(String paymentMethodId) { this.paymentMethodId = paymentMethodId; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public long getAdvanceTime() { return advanceTime; }
    public void setAdvanceTime(long advanceTime) { this.advanceTime = advanceTime; }
}
