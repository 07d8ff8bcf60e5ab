/*
 * Holds a product id and a quantity as plain ints that Gson maps to and from the keys productId
 * and quantity. Both read 0 when a key is absent.
 */
package com.plateform.api.db.entity.menu;

import com.google.gson.annotations.SerializedName;

/** A product's row of the cart quantity table. */
public class ProductTable {
    @SerializedName("productId")
    private int productId;
    @SerializedName("quantity")
    private int quantity;

    public int getProductId() { return productId; }
    public void setProductId(int productId) { this.productId = productId; }
    public int getQuantity() { return quantity; }
    public void setQuantity(int quantity) { this.quantity = quantity; }
}
