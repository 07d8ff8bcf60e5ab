/*
 * Describes one cart line for the request body: an int productId and quantity, a float
 * sellingPrice and the customization as one String, each under its annotated key.
 */
package com.plateform.api.model.cartModel;

import com.google.gson.annotations.SerializedName;

/** A cart line sent for validation or checkout. */
public class CartItemRequest {
    @SerializedName("productId")
    private int productId;
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("sellingPrice")
    private float sellingPrice;
    @SerializedName("customization")
    private String customization;

    public int getProductId() { return productId; }
    public void setProductId(int productId) { this.productId = productId; }
    public int getQuantity() { return quantity; }
    public void setQuantity(int quantity) { this.quantity = quantity; }
    public float getSellingPrice() { return sellingPrice; }
    public void setSellingPrice(float sellingPrice) { this.sellingPrice = sellingPrice; }
    public String getCustomization() { return customization; }
    public void setCustomization(String customization) { this.customization = customization; }

    public CartItemRequest() {
    }

    /**
     * Leaves sellingPrice at 0 and customization null. Gson then writes 0 for the price and, by
     * default, leaves out the null customization.
     */
    public CartItemRequest(int productId, int quantity) {
        this.productId = productId;
        this.quantity = quantity;
    }
}
