/*
 * Pairs a cart line's id and quantity with its full menu product under Gson field names; it holds
 * data only.
 */
package com.plateform.api.db.entity.cart;

import com.google.gson.annotations.SerializedName;

/** A cart line with the product it holds. */
public class Cart {
    @SerializedName("id")
    private int id;
    @SerializedName("quantity")
    private int quantity;
    /**
     * The whole product is embedded, not just its id.
     */
    @SerializedName("productDbDto")
    private com.plateform.api.db.entity.menu.ProductDbDto productDbDto;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getQuantity() { return quantity; }
    public void setQuantity(int quantity) { this.quantity = quantity; }
    public com.plateform.api.db.entity.menu.ProductDbDto getProductDbDto() { return productDbDto; }
    public void setProductDbDto(com.plateform.api.db.entity.menu.ProductDbDto productDbDto) { this.productDbDto = productDbDto; }
}
