/*
 * Gson model of a saved card entry: the token that stands for the card, its brand, issuer, card
 * number text and type, an optional Subscription, and three int flags. Fields map the same-named
 * JSON keys, and the accessors only get and set.
 */
package com.plateform.api.model.savedcards;

import com.google.gson.annotations.SerializedName;

/** A card the user saved for payments. */
public class SavedCard {
    @SerializedName("token")
    private String token;
    @SerializedName("brand")
    private String brand;
    @SerializedName("issuerName")
    private String issuerName;
    @SerializedName("cardNo")
    private String cardNo;
    @SerializedName("type")
    private String type;
    /**
     * A nested object; null when the card's JSON has no subscription key.
     */
    @SerializedName("subscription")
    private Subscription subscription;
    /**
     * The flags isLightningBlocked, enableLightningPayInNextPay and defaultValue are ints, not
     * booleans, so Gson reads them from JSON numbers and each is 0 when its key is missing; a JSON
     * true or false in these keys would fail to parse.
     */
    @SerializedName("isLightningBlocked")
    private int isLightningBlocked;
    @SerializedName("enableLightningPayInNextPay")
    private int enableLightningPayInNextPay;
    @SerializedName("defaultValue")
    private int defaultValue;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getBrand() { return brand; }
    public void setBrand(String brand) { this.brand = brand; }
    public String getIssuerName() { return issuerName; }
    public void setIssuerName(String issuerName) { this.issuerName = issuerName; }
    public String getCardNo() { return cardNo; }
    public void setCardNo(String cardNo) { this.cardNo = cardNo; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public Subscription getSubscription() { return subscription; }
    public void setSubscription(Subscription subscription) { this.subscription = subscription; }
    public int getIsLightningBlocked() { return isLightningBlocked; }
    public void setIsLightningBlocked(int isLightningBlocked) { this.isLightningBlocked = isLightningBlocked; }
    public int getEnableLightningPayInNextPay() { return enableLightningPayInNextPay; }
    public void setEnableLightningPayInNextPay(int enableLightningPayInNextPay) { this.enableLightningPayInNextPay = enableLightningPayInNextPay; }
    public int getDefaultValue() { return defaultValue; }
    public void setDefaultValue(int defaultValue) { this.defaultValue = defaultValue; }

}
