/*
 * Gathers what a wallet payment yields: the token, card network, card details and description as
 * strings, plus the payment method and source as ints. NoonPaymentUtil.getPaymentDataModel fills
 * it from the wallet's JSON. It also copies in the method and source given by its caller.
 */
package com.plateform.api.model.googlepayment;

import com.google.gson.annotations.SerializedName;

/** The token and card of a wallet payment, with the method and source it came from. */
public class PaymentDataModel {
    @SerializedName("token")
    private String token;
    @SerializedName("cardNetwork")
    private String cardNetwork;
    @SerializedName("cardDetails")
    private String cardDetails;
    @SerializedName("description")
    private String description;
    /**
     * Holds only the int passed to getPaymentDataModel; the callers set its meaning, as they do
     * for source.
     */
    @SerializedName("paymentMethod")
    private int paymentMethod;
    @SerializedName("source")
    private int source;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getCardNetwork() { return cardNetwork; }
    public void setCardNetwork(String cardNetwork) { this.cardNetwork = cardNetwork; }
    public String getCardDetails() { return cardDetails; }
    public void setCardDetails(String cardDetails) { this.cardDetails = cardDetails; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public int getPaymentMethod() { return paymentMethod; }
    public void setPaymentMethod(int paymentMethod) { this.paymentMethod = paymentMethod; }
    public int getSource() { return source; }
    public void setSource(int source) { this.source = source; }
}
