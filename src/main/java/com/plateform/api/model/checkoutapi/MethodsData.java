/*
 * Describes one payment method returned by checkout, with gateway and merchant identifiers, Arabic
 * and English offer and terms texts, and its nested payment modes. Gson fills the fields directly
 * by their @SerializedName keys, so renaming a getter or setter never changes the JSON, while
 * editing a key does. The class is Cloneable so a caller can copy an instance and change the copy
 * without touching the one shared from the response.
 */
package com.plateform.api.model.checkoutapi;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A payment method the checkout offers. */
public class MethodsData implements Cloneable {
    /**
     * The flags active, defaultValue and termsOpen are plain ints; an absent JSON key reads as 0,
     * and this class attaches no meaning to their values.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("active")
    private int active;
    @SerializedName("defaultValue")
    private int defaultValue;
    @SerializedName("gateway")
    private String gateway;
    @SerializedName("gatewayMerchantId")
    private String gatewayMerchantId;
    @SerializedName("image")
    private String image;
    @SerializedName("merchantId")
    private String merchantId;
    @SerializedName("merchantOrigin")
    private String merchantOrigin;
    @SerializedName("name")
    private String name;
    @SerializedName("offerAr")
    private String offerAr;
    @SerializedName("offerEn")
    private String offerEn;
    @SerializedName("termsAr")
    private String termsAr;
    @SerializedName("termsEn")
    private String termsEn;
    @SerializedName("termsOpen")
    private int termsOpen;
    @SerializedName("orderCategory")
    private String orderCategory;
    @SerializedName("paymentModes")
    private List<PaymentModes> paymentModes;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getActive() { return active; }
    public void setActive(int active) { this.active = active; }
    public int getDefaultValue() { return defaultValue; }
    public void setDefaultValue(int defaultValue) { this.defaultValue = defaultValue; }
    public String getGateway() { return gateway; }
    public void setGateway(String gateway) { this.gateway = gateway; }
    public String getGatewayMerchantId() { return gatewayMerchantId; }
    public void setGatewayMerchantId(String gatewayMerchantId) { this.gatewayMerchantId = gatewayMerchantId; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getMerchantId() { return merchantId; }
    public void setMerchantId(String merchantId) { this.merchantId = merchantId; }
    public String getMerchantOrigin() { return merchantOrigin; }
    public void setMerchantOrigin(String merchantOrigin) { this.merchantOrigin = merchantOrigin; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getOfferAr() { return offerAr; }
    public void setOfferAr(String offerAr) { this.offerAr = offerAr; }
    public String getOfferEn() { return offerEn; }
    public void setOfferEn(String offerEn) { this.offerEn = offerEn; }
    public String getTermsAr() { return termsAr; }
    public void setTermsAr(String termsAr) { this.termsAr = termsAr; }
    public String getTermsEn() { return termsEn; }
    public void setTermsEn(String termsEn) { this.termsEn = termsEn; }
    public int getTermsOpen() { return termsOpen; }
    public void setTermsOpen(int termsOpen) { this.termsOpen = termsOpen; }
    public String getOrderCategory() { return orderCategory; }
    public void setOrderCategory(String orderCategory) { this.orderCategory = orderCategory; }
    public List<PaymentModes> getPaymentModes() { return paymentModes; }
    public void setPaymentModes(List<PaymentModes> paymentModes) { this.paymentModes = paymentModes; }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy of every field; it cannot throw here because the class
        // implements Cloneable, though the signature still declares the exception.
        MethodsData copy = (MethodsData) super.clone();
        if (paymentModes != null) {
            // Gives the copy its own list, so adding, removing or reordering modes on one instance
            // leaves the other's list unchanged; the PaymentModes elements are still shared, so
            // editing a mode shows in both, and a null list stays null in the copy.
            copy.paymentModes = new java.util.ArrayList<>(paymentModes);
        }
        return copy;
    }
}
