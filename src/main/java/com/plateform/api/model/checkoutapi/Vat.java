/*
 * VAT line of an order read by Gson: a type string and a float amount that reads as 0.0 when
 * absent.
 */
package com.plateform.api.model.checkoutapi;

import com.google.gson.annotations.SerializedName;

/** The VAT of an order. */
public class Vat {
    @SerializedName("type")
    private String type;
    @SerializedName("amount")
    private float amount;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public float getAmount() { return amount; }
    public void setAmount(float amount) { this.amount = amount; }
}
