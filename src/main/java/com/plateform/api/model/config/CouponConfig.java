/*
 * Holds the coupon-applied text that Gson reads from the configuration; it is null when the key is
 * missing.
 */
package com.plateform.api.model.config;

import com.google.gson.annotations.SerializedName;

/** Coupon texts of the configuration. */
public class CouponConfig {
    @SerializedName("couponAppliedText")
    private String couponAppliedText;

    public String getCouponAppliedText() { return couponAppliedText; }
    public void setCouponAppliedText(String couponAppliedText) { this.couponAppliedText = couponAppliedText; }
}
