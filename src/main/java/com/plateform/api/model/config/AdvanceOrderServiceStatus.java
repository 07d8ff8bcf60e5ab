/*
 * Holds one advance-order entry that Gson fills from the configuration JSON, matching each field
 * to the key named in its SerializedName annotation. The accessors only read and write those
 * fields.
 */
package com.plateform.api.model.config;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** Whether advance ordering is on for an order mode. */
public class AdvanceOrderServiceStatus {
    @SerializedName("type")
    private String type;
    @SerializedName("isVisible")
    private boolean isVisible;
    @SerializedName("isEnable")
    private boolean isEnable;
    /**
     * The getter returns this same list reference, so changes made through it show in this object.
     * The field stays null when the key is absent.
     */
    @SerializedName("paymentMethods")
    private List<Integer> paymentMethods;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public boolean isVisible() { return isVisible; }
    public void setVisible(boolean isVisible) { this.isVisible = isVisible; }
    public boolean isEnable() { return isEnable; }
    public void setEnable(boolean isEnable) { this.isEnable = isEnable; }
    public List<Integer> getPaymentMethods() { return paymentMethods; }
    public void setPaymentMethods(List<Integer> paymentMethods) { this.paymentMethods = paymentMethods; }
}
