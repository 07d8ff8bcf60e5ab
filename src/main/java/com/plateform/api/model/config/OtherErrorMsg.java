/*
 * Holds the otherErrorMsg texts as raw strings that Gson maps from the annotated keys. The groups
 * cover minimum cart value, service type, cart drop, advance order, menu change, price change, app
 * update, coupon usage and payment method messages. There is no placeholder filling or fallback
 * here. A missing key leaves its field null, and callers must handle that before showing the text.
 */
package com.plateform.api.model.config;

import com.google.gson.annotations.SerializedName;

/** The configurable texts of cart, coupon, update and advance-order messages. */
public class OtherErrorMsg {
    /**
     * One minimum-cart text per case (plain, coupon applied or not, pickup popup, general popup).
     * Choosing among them is done by the callers.
     */
    @SerializedName("minCartValue")
    private String minCartValue;
    @SerializedName("serviceTypeTitle")
    private String serviceTypeTitle;
    @SerializedName("serviceTypeDescription")
    private String serviceTypeDescription;
    /**
     * The four cart-drop values form one dialog: message, title and two button labels.
     */
    @SerializedName("cartDropMessage")
    private String cartDropMessage;
    /**
     * The key "cartDropTittle" is bound as spelled, and the field and accessors keep the same
     * spelling.
     */
    @SerializedName("cartDropTittle")
    private String cartDropTittle;
    @SerializedName("cartDropYesButtonTxt")
    private String cartDropYesButtonTxt;
    @SerializedName("cartDropNoButtonTxt")
    private String cartDropNoButtonTxt;
    @SerializedName("minCartValueCouponNotApplied")
    private String minCartValueCouponNotApplied;
    @SerializedName("minCartValueCouponApplied")
    private String minCartValueCouponApplied;
    @SerializedName("minCartValuePopupPickup")
    private String minCartValuePopupPickup;
    @SerializedName("minCartValuePopup")
    private String minCartValuePopup;
    /**
     * Separate texts for delivery and for the other services, so callers pick one by the order
     * mode.
     */
    @SerializedName("advanceOrderDelivery")
    private String advanceOrderDelivery;
    @SerializedName("advanceOrderOtherService")
    private String advanceOrderOtherService;
    /**
     * These keys use snake_case, and the fields copy them. The annotation still controls the
     * binding, so renaming a field does not break parsing, but changing the annotation value does.
     */
    @SerializedName("cart_drop_menu_id_popup_message")
    private String cart_drop_menu_id_popup_message;
    @SerializedName("cart_drop_menu_id_popup_title")
    private String cart_drop_menu_id_popup_title;
    /**
     * Title and message pair for the dialog tied to the review_your_cart_on_price_change keys.
     */
    @SerializedName("review_your_cart_on_price_change_popup_message")
    private String review_your_cart_on_price_change_popup_message;
    @SerializedName("review_your_cart_on_price_change_popup_title")
    private String review_your_cart_on_price_change_popup_title;
    /**
     * Two update texts bound to the forceUpdate and skipUpdate keys; nothing here compares
     * versions.
     */
    @SerializedName("forceUpdate")
    private String forceUpdate;
    @SerializedName("skipUpdate")
    private String skipUpdate;
    /**
     * Has the same key name as a field of CouponReasons, but is read from the otherErrorMsg
     * object, so the two hold independent values.
     */
    @SerializedName("couponUsageExhaust")
    private String couponUsageExhaust;
    /**
     * Two payment-method texts bound to the paymentMethodNotAvailable and
     * paymentMethodChangeWarning keys.
     */
    @SerializedName("paymentMethodNotAvailable")
    private String paymentMethodNotAvailable;
    @SerializedName("paymentMethodChangeWarning")
    private String paymentMethodChangeWarning;

    /**
     * Every getter returns the stored string unchanged, and every setter replaces it with no
     * checks, so null or empty values pass through.
     */
    public String getMinCartValue() { return minCartValue; }
    public void setMinCartValue(String minCartValue) { this.minCartValue = minCartValue; }
    public String getServiceTypeTitle() { return serviceTypeTitle; }
    public void setServiceTypeTitle(String serviceTypeTitle) { this.serviceTypeTitle = serviceTypeTitle; }
    public String getServiceTypeDescription() { return serviceTypeDescription; }
    public void setServiceTypeDescription(String serviceTypeDescription) { this.serviceTypeDescription = serviceTypeDescription; }
    public String getCartDropMessage() { return cartDropMessage; }
    public void setCartDropMessage(String cartDropMessage) { this.cartDropMessage = cartDropMessage; }
    public String getCartDropTittle() { return cartDropTittle; }
    public void setCartDropTittle(String cartDropTittle) { this.cartDropTittle = cartDropTittle; }
    public String getCartDropYesButtonTxt() { return cartDropYesButtonTxt; }
    public void setCartDropYesButtonTxt(String cartDropYesButtonTxt) { this.cartDropYesButtonTxt = cartDropYesButtonTxt; }
    public String getCartDropNoButtonTxt() { return cartDropNoButtonTxt; }
    public void setCartDropNoButtonTxt(String cartDropNoButtonTxt) { this.cartDropNoButtonTxt = cartDropNoButtonTxt; }
    public String getMinCartValueCouponNotApplied() { return minCartValueCouponNotApplied; }
    public void setMinCartValueCouponNotApplied(String minCartValueCouponNotApplied) { this.minCartValueCouponNotApplied = minCartValueCouponNotApplied; }
    public String getMinCartValueCouponApplied() { return minCartValueCouponApplied; }
    public void setMinCartValueCouponApplied(String minCartValueCouponApplied) { this.minCartValueCouponApplied = minCartValueCouponApplied; }
    public String getMinCartValuePopupPickup() { return minCartValuePopupPickup; }
    public void setMinCartValuePopupPickup(String minCartValuePopupPickup) { this.minCartValuePopupPickup = minCartValuePopupPickup; }
    public String getMinCartValuePopup() { return minCartValuePopup; }
    public void setMinCartValuePopup(String minCartValuePopup) { this.minCartValuePopup = minCartValuePopup; }
    public String getAdvanceOrderDelivery() { return advanceOrderDelivery; }
    public void setAdvanceOrderDelivery(String advanceOrderDelivery) { this.advanceOrderDelivery = advanceOrderDelivery; }
    public String getAdvanceOrderOtherService() { return advanceOrderOtherService; }
    public void setAdvanceOrderOtherService(String advanceOrderOtherService) { this.advanceOrderOtherService = advanceOrderOtherService; }
    /**
     * These accessor names keep the snake_case of their fields.
     */
    public String getCart_drop_menu_id_popup_message() { return cart_drop_menu_id_popup_message; }
    public void setCart_drop_menu_id_popup_message(String cart_drop_menu_id_popup_message) { this.cart_drop_menu_id_popup_message = cart_drop_menu_id_popup_message; }
    public String getCart_drop_menu_id_popup_title() { return cart_drop_menu_id_popup_title; }
    public void setCart_drop_menu_id_popup_title(String cart_drop_menu_id_popup_title) { this.cart_drop_menu_id_popup_title = cart_drop_menu_id_popup_title; }
    public String getReview_your_cart_on_price_change_popup_message() { return review_your_cart_on_price_change_popup_message; }
    public void setReview_your_cart_on_price_change_popup_message(String review_your_cart_on_price_change_popup_message) { this.review_your_cart_on_price_change_popup_message = review_your_cart_on_price_change_popup_message; }
    public String getReview_your_cart_on_price_change_popup_title() { return review_your_cart_on_price_change_popup_title; }
    public void setReview_your_cart_on_price_change_popup_title(String review_your_cart_on_price_change_popup_title) { this.review_your_cart_on_price_change_popup_title = review_your_cart_on_price_change_popup_title; }
    public String getForceUpdate() { return forceUpdate; }
    public void setForceUpdate(String forceUpdate) { this.forceUpdate = forceUpdate; }
    public String getSkipUpdate() { return skipUpdate; }
    public void setSkipUpdate(String skipUpdate) { this.skipUpdate = skipUpdate; }
    public String getCouponUsageExhaust() { return couponUsageExhaust; }
    public void setCouponUsageExhaust(String couponUsageExhaust) { this.couponUsageExhaust = couponUsageExhaust; }
    public String getPaymentMethodNotAvailable() { return paymentMethodNotAvailable; }
    public void setPaymentMethodNotAvailable(String paymentMethodNotAvailable) { this.paymentMethodNotAvailable = paymentMethodNotAvailable; }
    public String getPaymentMethodChangeWarning() { return paymentMethodChangeWarning; }
    public void setPaymentMethodChangeWarning(String paymentMethodChangeWarning) { this.paymentMethodChangeWarning = paymentMethodChangeWarning; }
}
