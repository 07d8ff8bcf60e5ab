/*
 * Maps each order-mode key in the response (store, carhop, driveThru, delivery and dineIn) to its
 * AdvanceOrderLabel. Gson leaves a mode null when its key is missing, so a caller picks that
 * mode's getter and must null-check it before reading the Arabic or English data inside. Adding a
 * mode means adding a field with its own @SerializedName key.
 */
package com.plateform.api.model.config;

import com.google.gson.annotations.SerializedName;

/** Advance-order labels per order mode. */
public class AdvanceOrderLabelResponse {
    @SerializedName("store")
    private AdvanceOrderLabel store;
    @SerializedName("carhop")
    private AdvanceOrderLabel carhop;
    @SerializedName("driveThru")
    private AdvanceOrderLabel driveThru;
    @SerializedName("delivery")
    private AdvanceOrderLabel delivery;
    @SerializedName("dineIn")
    private AdvanceOrderLabel dineIn;

    public AdvanceOrderLabel getStore() { return store; }
    public void setStore(AdvanceOrderLabel store) { this.store = store; }
    public AdvanceOrderLabel getCarhop() { return carhop; }
    public void setCarhop(AdvanceOrderLabel carhop) { this.carhop = carhop; }
    public AdvanceOrderLabel getDriveThru() { return driveThru; }
    public void setDriveThru(AdvanceOrderLabel driveThru) { this.driveThru = driveThru; }
    public AdvanceOrderLabel getDelivery() { return delivery; }
    public void setDelivery(AdvanceOrderLabel delivery) { this.delivery = delivery; }
    public AdvanceOrderLabel getDineIn() { return dineIn; }
    public void setDineIn(AdvanceOrderLabel dineIn) { this.dineIn = dineIn; }
}
