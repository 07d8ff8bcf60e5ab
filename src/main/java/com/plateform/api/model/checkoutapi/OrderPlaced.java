/*
 * Result of placing an order: the order itself, a flag read from isFirestoreEnable and an optional
 * redirection URL.
 */
package com.plateform.api.model.checkoutapi;

import com.google.gson.annotations.SerializedName;

/** The order a checkout placed. */
public class OrderPlaced {
    @SerializedName("orderInfo")
    private OrderInfo orderInfo;
    /**
     * Gson binds the field, not the accessors, so the JSON key stays isFirestoreEnable though the
     * setter is named setFirestoreEnable; an absent key reads as false.
     */
    @SerializedName("isFirestoreEnable")
    private boolean isFirestoreEnable;
    @SerializedName("noonpayRedirectionUrl")
    private String noonpayRedirectionUrl;

    public OrderInfo getOrderInfo() { return orderInfo; }
    public void setOrderInfo(OrderInfo orderInfo) { this.orderInfo = orderInfo; }
    public boolean isFirestoreEnable() { return isFirestoreEnable; }
    public void setFirestoreEnable(boolean isFirestoreEnable) { this.isFirestoreEnable = isFirestoreEnable; }
    public String getNoonpayRedirectionUrl() { return noonpayRedirectionUrl; }
    public void setNoonpayRedirectionUrl(String noonpayRedirectionUrl) { this.noonpayRedirectionUrl = noonpayRedirectionUrl; }
}
