/*
 * An immutable holder for the parts of a pickup deep link. All nine values are fixed by the
 * constructor and only getters follow. No value is checked or parsed here, so nulls pass through
 * unchanged.
 */
package com.plateform.qr.model;

/** A pickup deep link's content: order type, country, store, coupon and the product it opens. */
public class DeepLinkPickupData {
    private final String type;
    private final String countryId;
    private final String store;
    private final String coupon;
    private final String extraDetails;
    private final boolean isLinkTypeProduct;
    private final String submenu;
    private final String productId;
    private final String couponHeading;

    /**
     * Eight of the nine parameters are Strings, so swapping two, such as store and coupon, still
     * compiles; callers must keep this exact order.
     */
    public DeepLinkPickupData(String type, String countryId, String store, String coupon, String extraDetails,
                              boolean isLinkTypeProduct, String submenu, String productId, String couponHeading) {
        this.type = type;
        this.countryId = countryId;
        this.store = store;
        this.coupon = coupon;
        this.extraDetails = extraDetails;
        this.isLinkTypeProduct = isLinkTypeProduct;
        this.submenu = submenu;
        this.productId = productId;
        this.couponHeading = couponHeading;
    }

    public String getType() { return type; }
    public String getCountryId() { return countryId; }
    public String getStore() { return store; }
    public String getCoupon() { return coupon; }
    public String getExtraDetails() { return extraDetails; }
    public boolean isLinkTypeProduct() { return isLinkTypeProduct; }
    public String getSubmenu() { return submenu; }
    public String getProductId() { return productId; }
    public String getCouponHeading() { return couponHeading; }
}
