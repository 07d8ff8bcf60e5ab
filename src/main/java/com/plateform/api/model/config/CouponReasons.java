/*
 * Groups three coupon reason values that Gson reads from the couponReasons object. The accessors
 * only read and write the fields.
 */
package com.plateform.api.model.config;

import com.google.gson.annotations.SerializedName;

/** The codes of the coupon refusal reasons (as the cart validation's couponErrRsn gives them). */
public class CouponReasons {
    /**
     * Each field is null when its key is absent. Calling equals on one of these fields instead of
     * on the incoming reason would then throw.
     */
    @SerializedName("couponUsageExhaust")
    private String couponUsageExhaust;
    @SerializedName("couponExpired")
    private String couponExpired;
    @SerializedName("couponInvalid")
    private String couponInvalid;

    public String getCouponUsageExhaust() { return couponUsageExhaust; }
    public void setCouponUsageExhaust(String couponUsageExhaust) { this.couponUsageExhaust = couponUsageExhaust; }
    public String getCouponExpired() { return couponExpired; }
    public void setCouponExpired(String couponExpired) { this.couponExpired = couponExpired; }
    public String getCouponInvalid() { return couponInvalid; }
    public void setCouponInvalid(String couponInvalid) { this.couponInvalid = couponInvalid; }
}
