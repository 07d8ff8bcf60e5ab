/*
 * Describes one priced line for display: type and action strings, the amount, a struck-out amount
 * and nested sub-tax lines of the same type. Gson builds it through the no-arg constructor, so
 * absent numbers read 0 and absent lists or popups read null. The two-argument constructor is for
 * code that builds a line by hand.
 */
package com.plateform.api.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** One line of an order's amounts (subtotal, delivery, discount, total...). */
public class Amount {
    @SerializedName("type")
    private String type;
    @SerializedName("action")
    private String action;
    @SerializedName("amount")
    private float amount;
    @SerializedName("strikeOutAmount")
    private float strikeOutAmount;
    /**
     * This is a nested Amount list, so a tax line can carry sub-lines of its own. It is null when
     * the key is absent.
     */
    @SerializedName("subTaxList")
    private List<Amount> subTaxList;
    @SerializedName("amountInfoPopUpDetail")
    private PopUpDetail amountInfoPopUpDetail;
    /**
     * Each entry splits the delivery charge into a named part with its own float amount.
     */
    @SerializedName("deliveryBreakup")
    private List<DeliveryBreakupModel> deliveryBreakup;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public float getAmount() { return amount; }
    public void setAmount(float amount) { this.amount = amount; }
    public float getStrikeOutAmount() { return strikeOutAmount; }
    public void setStrikeOutAmount(float strikeOutAmount) { this.strikeOutAmount = strikeOutAmount; }
    public List<Amount> getSubTaxList() { return subTaxList; }
    public void setSubTaxList(List<Amount> subTaxList) { this.subTaxList = subTaxList; }
    public PopUpDetail getAmountInfoPopUpDetail() { return amountInfoPopUpDetail; }
    public void setAmountInfoPopUpDetail(PopUpDetail amountInfoPopUpDetail) { this.amountInfoPopUpDetail = amountInfoPopUpDetail; }
    public List<DeliveryBreakupModel> getDeliveryBreakup() { return deliveryBreakup; }
    public void setDeliveryBreakup(List<DeliveryBreakupModel> deliveryBreakup) { this.deliveryBreakup = deliveryBreakup; }

    public Amount() {
    }

    /**
     * Sets only type and amount. strikeOutAmount stays 0 and every reference stays null.
     */
    public Amount(String type, float amount) {
        this.type = type;
        this.amount = amount;
    }
}
