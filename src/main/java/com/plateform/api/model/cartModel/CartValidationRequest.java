/*
 * Gathers what is sent to validate a cart: the store id, an order mode string, the coupon code,
 * the CartItemRequest lines and an advance time. The four-argument constructor sets the first
 * four. advanceTime stays 0, which the field comment reads as an order for now, unless
 * setAdvanceTime() is called.
 */
package com.plateform.api.model.cartModel;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** The cart sent for validation: lines, coupon, store and order mode. */
public class CartValidationRequest {
    @SerializedName("storeId")
    private int storeId;
    @SerializedName("orderMode")
    private String orderMode;
    @SerializedName("couponCode")
    private String couponCode;
    @SerializedName("items")
    private List<CartItemRequest> items;
    /** The chosen future slot's start (ms), 0 for an order now. */
    @SerializedName("advanceTime")
    private long advanceTime;

    public int getStoreId() { return storeId; }
    public void setStoreId(int storeId) { this.storeId = storeId; }
    public String getOrderMode() { return orderMode; }
    public void setOrderMode(String orderMode) { this.orderMode = orderMode; }
    public String getCouponCode() { return couponCode; }
    public void setCouponCode(String couponCode) { this.couponCode = couponCode; }
    public List<CartItemRequest> getItems() { return items; }
    public void setItems(List<CartItemRequest> items) { this.items = items; }
    /**
     * advanceTime has a setter but no getter, so code can only write it. Gson still serializes it.
     */
    public void setAdvanceTime(long advanceTime) { this.advanceTime = advanceTime; }

    public CartValidationRequest() {
    }

    /**
     * The items list is kept as passed, not copied, so later changes to that list show up in this
     * request.
     */
    public CartValidationRequest(int storeId, String orderMode, String couponCode, List<CartItemRequest> items) {
        this.storeId = storeId;
        this.orderMode = orderMode;
        this.couponCode = couponCode;
        this.items = items;
    }
}
