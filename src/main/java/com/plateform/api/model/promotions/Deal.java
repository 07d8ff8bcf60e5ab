/*
 * Gson model of one deal entry as the promotions page lists it. It carries the coupon code and
 * type, the display texts and image, and several int codes (paymentMethod, loyaltyStatus,
 * categoryId, viewType) whose meanings are not defined in this class. Every field maps the
 * same-named JSON key, and the accessors add no logic.
 */
package com.plateform.api.model.promotions;

import com.google.gson.annotations.SerializedName;

/** A deal or coupon of the deals list. */
public class Deal {
    /**
     * The deal's own id, kept separate from couponCode; both are strings and null when the JSON
     * lacks them.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("couponCode")
    private String couponCode;
    @SerializedName("couponType")
    private String couponType;
    @SerializedName("cardType")
    private String cardType;
    /**
     * An int code, not a name; a missing key decodes as 0, which a reader cannot tell apart from
     * an explicit 0.
     */
    @SerializedName("paymentMethod")
    private int paymentMethod;
    @SerializedName("title")
    private String title;
    @SerializedName("shortDesc")
    private String shortDesc;
    @SerializedName("description")
    private String description;
    @SerializedName("image")
    private String image;
    /**
     * Decoded the same way as paymentMethod: absent means 0.
     */
    @SerializedName("loyaltyStatus")
    private int loyaltyStatus;
    @SerializedName("segmentName")
    private String segmentName;
    /**
     * A string, unlike the int codes around it, so it is null rather than 0 when absent.
     */
    @SerializedName("baseCoupon")
    private String baseCoupon;
    /**
     * An int id; a missing key gives 0.
     */
    @SerializedName("categoryId")
    private int categoryId;
    /**
     * Left 0 when absent, as with categoryId above.
     */
    @SerializedName("viewType")
    private int viewType;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCouponCode() { return couponCode; }
    public void setCouponCode(String couponCode) { this.couponCode = couponCode; }
    public String getCouponType() { return couponType; }
    public void setCouponType(String couponType) { this.couponType = couponType; }
    public String getCardType() { return cardType; }
    public void setCardType(String cardType) { this.cardType = cardType; }
    public int getPaymentMethod() { return paymentMethod; }
    public void setPaymentMethod(int paymentMethod) { this.paymentMethod = paymentMethod; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getShortDesc() { return shortDesc; }
    public void setShortDesc(String shortDesc) { this.shortDesc = shortDesc; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public int getLoyaltyStatus() { return loyaltyStatus; }
    public void setLoyaltyStatus(int loyaltyStatus) { this.loyaltyStatus = loyaltyStatus; }
    public String getSegmentName() { return segmentName; }
    public void setSegmentName(String segmentName) { this.segmentName = segmentName; }
    public String getBaseCoupon() { return baseCoupon; }
    public void setBaseCoupon(String baseCoupon) { this.baseCoupon = baseCoupon; }
    public int getCategoryId() { return categoryId; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public int getViewType() { return viewType; }
    public void setViewType(int viewType) { this.viewType = viewType; }
}
