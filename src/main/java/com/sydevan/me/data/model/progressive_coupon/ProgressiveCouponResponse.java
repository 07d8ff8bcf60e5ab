/*
 * Gson-mapped progressive coupon: a parent deal plus its tier list, with tierFor picking the tier
 * a given cart amount qualifies for.
 */
package com.sydevan.me.data.model.progressive_coupon;

import com.google.gson.annotations.SerializedName;
import com.plateform.api.model.promotions.Deal;

import java.util.List;

/** A progressive coupon: the deal shown in the list and its tiers by cart amount (ascending). */
public class ProgressiveCouponResponse {
    @SerializedName("parentPromo")
    private Deal parentPromo;
    @SerializedName("promoList")
    private List<ProgressiveCoupon> promoList;

    public Deal getParentPromo() { return parentPromo; }
    public List<ProgressiveCoupon> getPromoList() { return promoList; }

    /** The highest tier the cart amount reaches, or null. */
    public ProgressiveCoupon tierFor(float cartAmount) {
        // Keeps the last tier whose minimum is met, which is the highest only because the list is
        // ascending; e.g. minimums 50, 100, 200 and amount 120 give the 100 tier, and 30 gives
        // null.
        ProgressiveCoupon match = null;
        if (promoList != null) {
            for (ProgressiveCoupon coupon : promoList) {
                if (coupon.getMinCartAmount() <= cartAmount) {
                    match = coupon;
                }
            }
        }
        return match;
    }
}
