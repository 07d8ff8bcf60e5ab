/*
 * Holds the parsed answer to a cart validation: a hash and update time for the cart, the coupon
 * outcome, two flags, an optional popup, the Amount lines with VAT, and two Deal references. Gson
 * fills every field by its annotated key. That includes freeCategoryId, which is declared after
 * the accessors, because field order does not affect parsing.
 */
package com.plateform.api.model.cartModel;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A validated cart: its amounts, the coupon outcome and a hash of its content. */
public class CartValidationResModel {
    /**
     * CheckoutViewsModel also carries a cartHash. This class only stores the hash and never checks
     * it.
     */
    @SerializedName("hash")
    private String hash;
    /**
     * This is a long value, and it is 0 when the key is absent.
     */
    @SerializedName("cartUpdatedAt")
    private long cartUpdatedAt;
    @SerializedName("usedCouponCode")
    private String usedCouponCode;
    /**
     * couponApplied is an int, not a boolean, and its values are not defined here. couponErrRsn is
     * a separate string kept alongside it.
     */
    @SerializedName("couponApplied")
    private int couponApplied;
    @SerializedName("couponErrRsn")
    private String couponErrRsn;
    /**
     * The boolean fields named isX get getters named isX() and setters named setX(). Their JSON
     * keys keep the is prefix as written in the annotations.
     */
    @SerializedName("isReviewCartEnable")
    private boolean isReviewCartEnable;
    @SerializedName("isFirestoreEnable")
    private boolean isFirestoreEnable;
    /**
     * This is null when absent, so readers must check it before reading its title or description.
     */
    @SerializedName("popUpDetail")
    private com.plateform.api.model.PopUpDetail popUpDetail;
    /**
     * The lines keep the order in which they were received. VAT sits apart in its own field, not
     * inside this list.
     */
    @SerializedName("amounts")
    private List<com.plateform.api.model.Amount> amounts;
    @SerializedName("vat")
    private com.plateform.api.model.Amount vat;
    /**
     * deal and discountDeal are two separate references of the same Deal type, and either one may
     * be null.
     */
    @SerializedName("deal")
    private com.plateform.api.model.promotions.Deal deal;
    @SerializedName("discountDeal")
    private com.plateform.api.model.promotions.Deal discountDeal;

    public String getHash() { return hash; }
    public void setHash(String hash) { this.hash = hash; }
    public long getCartUpdatedAt() { return cartUpdatedAt; }
    public void setCartUpdatedAt(long cartUpdatedAt) { this.cartUpdatedAt = cartUpdatedAt; }
    public String getUsedCouponCode() { return usedCouponCode; }
    public void setUsedCouponCode(String usedCouponCode) { this.usedCouponCode = usedCouponCode; }
    public int getCouponApplied() { return couponApplied; }
    public void setCouponApplied(int couponApplied) { this.couponApplied = couponApplied; }
    public String getCouponErrRsn() { return couponErrRsn; }
    public void setCouponErrRsn(String couponErrRsn) { this.couponErrRsn = couponErrRsn; }
    public boolean isReviewCartEnable() { return isReviewCartEnable; }
    public void setReviewCartEnable(boolean isReviewCartEnable) { this.isReviewCartEnable = isReviewCartEnable; }
    public boolean isFirestoreEnable() { return isFirestoreEnable; }
    public void setFirestoreEnable(boolean isFirestoreEnable) { this.isFirestoreEnable = isFirestoreEnable; }
    public com.plateform.api.model.PopUpDetail getPopUpDetail() { return popUpDetail; }
    public void setPopUpDetail(com.plateform.api.model.PopUpDetail popUpDetail) { this.popUpDetail = popUpDetail; }
    public List<com.plateform.api.model.Amount> getAmounts() { return amounts; }
    public void setAmounts(List<com.plateform.api.model.Amount> amounts) { this.amounts = amounts; }
    public com.plateform.api.model.Amount getVat() { return vat; }
    public void setVat(com.plateform.api.model.Amount vat) { this.vat = vat; }
    public com.plateform.api.model.promotions.Deal getDeal() { return deal; }
    public void setDeal(com.plateform.api.model.promotions.Deal deal) { this.deal = deal; }
    public com.plateform.api.model.promotions.Deal getDiscountDeal() { return discountDeal; }
    public void setDiscountDeal(com.plateform.api.model.promotions.Deal discountDeal) { this.discountDeal = discountDeal; }

    /** A category the coupon makes one product of free (0: none). */
    @SerializedName("freeCategoryId")
    private int freeCategoryId;

    public int getFreeCategoryId() { return freeCategoryId; }
    public void setFreeCategoryId(int freeCategoryId) { this.freeCategoryId = freeCategoryId; }
}
