package com.plateform.api.model.googlepayment;

import com.google.gson.annotations.SerializedName;

/** The payment data sent with an order (Google Pay token or card payment). */
public class PaymentDataModel {
    @SerializedName("token")
    private String token;
    @SerializedName("paymentType")
    private int paymentType;
    @SerializedName("paymentMethodId")
    private int paymentMethodId;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public int getPaymentType() { return paymentType; }
    public void setPaymentType(int paymentType) { this.paymentType = paymentType; }
    public int getPaymentMethodId() { return paymentMethodId; }
    public void setPaymentMethodId(int paymentMethodId) { this.paymentMethodId = paymentMethodId; }
}
