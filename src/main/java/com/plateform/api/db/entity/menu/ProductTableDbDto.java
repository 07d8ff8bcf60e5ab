/*
 * Pairs a ProductDbDto reference with an int quantity under the JSON keys productDbDto and
 * quantity. The product stays null until it is set or parsed, and quantity starts at 0.
 */
package com.plateform.api.db.entity.menu;

import com.google.gson.annotations.SerializedName;

/** A product joined with its cart quantity. */
public class ProductTableDbDto {
    @SerializedName("productDbDto")
    private ProductDbDto productDbDto;
    @SerializedName("quantity")
    private int quantity;

    public ProductDbDto getProductDbDto() { return productDbDto; }
    public void setProductDbDto(ProductDbDto productDbDto) { this.productDbDto = productDbDto; }
    public int getQuantity() { return quantity; }
    public void setQuantity(int quantity) { this.quantity = quantity; }
}
