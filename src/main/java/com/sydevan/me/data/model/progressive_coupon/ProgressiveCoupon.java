/*
 * Gson-mapped coupon tier with an id, code, title and a float minimum cart amount;
 * ProgressiveCouponResponse.tierFor compares that minimum against the cart total.
 */
package com.sydevan.me.data.model.progressive_coupon;

import com.google.gson.annotations.SerializedName;

/** A tier of a progressive coupon: its coupon and the cart amount from which it applies. */
public class ProgressiveCoupon {
    @SerializedName("couponId")
    private String couponId;
    @SerializedName("couponCode")
    private String couponCode;
    @SerializedName("title")
    private String title;
    /**
     * Stays 0 when the key is missing, so such a tier matches every non-negative cart amount.
     */
    @SerializedName("minCartAmount")
    private float minCartAmount;

    public String getCouponId() { return couponId; }
    public String getCouponCode() { return couponCode; }
    public String getTitle() { return title; }
    public float getMinCartAmount() { return minCartAmount; }
}
