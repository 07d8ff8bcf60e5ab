/*
 * Names one part of a delivery charge in two languages and gives its amount as a float.
 * Amount.deliveryBreakup holds a list of these.
 */
package com.plateform.api.model;

import com.google.gson.annotations.SerializedName;

/** One part of a delivery charge. */
public class DeliveryBreakupModel {
    @SerializedName("name")
    private String name;
    /**
     * This is the Arabic counterpart of name. The class picks neither, so display code chooses by
     * language.
     */
    @SerializedName("nameAr")
    private String nameAr;
    @SerializedName("amount")
    private float amount;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNameAr() { return nameAr; }
    public void setNameAr(String nameAr) { this.nameAr = nameAr; }
    public float getAmount() { return amount; }
    public void setAmount(float amount) { this.amount = amount; }
}
