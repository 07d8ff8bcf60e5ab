package com.plateform.api.model;

import com.google.gson.annotations.SerializedName;

/** The bill of a validated cart as the checkout shows it. */
public class CheckoutViewsModel {
    @SerializedName("cartHash")
    private String cartHash;
    @SerializedName("amountDistributions")
    private java.util.List<Amount> amountDistributions;
    @SerializedName("vat")
    private Amount vat;

    public String getCartHash() { return cartHash; }
    public void setCartHash(String cartHash) { this.cartHash = cartHash; }
    public java.util.List<Amount> getAmountDistributions() { return amountDistributions; }
    public void setAmountDistributions(java.util.List<Amount> amountDistributions) { this.amountDistributions = amountDistributions; }
    public Amount getVat() { return vat; }
    public void setVat(Amount vat) { this.vat = vat; }
}
