/*
 * Payment details of an order read by Gson: the method group id, method id, display name, group
 * code and paid amount.
 */
package com.plateform.api.model.checkoutapi;

import com.google.gson.annotations.SerializedName;

/** How an order is paid. */
public class OrderPayment {
    @SerializedName("paymentMethodGroupId")
    private int paymentMethodGroupId;
    @SerializedName("paymentMethodId")
    private String paymentMethodId;
    @SerializedName("name")
    private String name;
    @SerializedName("paymentGroupCode")
    private String paymentGroupCode;
    /**
     * amount is a float, so values carry float precision and a missing key reads as 0.0;
     * paymentMethodGroupId likewise reads as 0 when absent.
     */
    @SerializedName("amount")
    private float amount;

    public int getPaymentMethodGroupId() { return paymentMethodGroupId; }
    public void setPaymentMethodGroupId(int paymentMethodGroupId) { this.paymentMethodGroupId = paymentMethodGroupId; }
    public String getPaymentMethodId() { return paymentMethodId; }
    public void setPaymentMethodId(String paymentMethodId) { this.paymentMethodId = paymentMethodId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPaymentGroupCode() { return paymentGroupCode; }
    public void setPaymentGroupCode(String paymentGroupCode) { this.paymentGroupCode = paymentGroupCode; }
    public float getAmount() { return amount; }
    public void setAmount(float amount) { this.amount = amount; }
}
