/*
 * Holds what the checkout view shows: a cart hash string, the list of Amount lines and a separate
 * VAT Amount. Gson fills each from its annotated key.
 */
package com.plateform.api.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** The amounts the checkout screen shows for a validated cart. */
public class CheckoutViewsModel {
    @SerializedName("cartHash")
    private String cartHash;
    /**
     * The list keeps the order in which it was received. Nothing here sorts or totals it.
     */
    @SerializedName("amountDistributions")
    private List<Amount> amountDistributions;
    @SerializedName("vat")
    private Amount vat;

    public String getCartHash() { return cartHash; }
    public void setCartHash(String cartHash) { this.cartHash = cartHash; }
    public List<Amount> getAmountDistributions() { return amountDistributions; }
    public void setAmountDistributions(List<Amount> amountDistributions) { this.amountDistributions = amountDistributions; }
    public Amount getVat() { return vat; }
    public void setVat(Amount vat) { this.vat = vat; }
}
