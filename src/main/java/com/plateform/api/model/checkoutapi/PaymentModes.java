/*
 * One mode nested inside a MethodsData entry, with an id, a name and the int flags active and
 * defaultPayment.
 */
package com.plateform.api.model.checkoutapi;

import com.google.gson.annotations.SerializedName;

/** A way to pay within a payment method (e.g. card on delivery). */
public class PaymentModes {
    @SerializedName("id")
    private int id;
    /**
     * Both flags are ints that read as 0 when their key is missing; this class attaches no meaning
     * to the values.
     */
    @SerializedName("active")
    private int active;
    @SerializedName("defaultPayment")
    private int defaultPayment;
    @SerializedName("name")
    private String name;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getActive() { return active; }
    public void setActive(int active) { this.active = active; }
    public int getDefaultPayment() { return defaultPayment; }
    public void setDefaultPayment(int defaultPayment) { this.defaultPayment = defaultPayment; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
