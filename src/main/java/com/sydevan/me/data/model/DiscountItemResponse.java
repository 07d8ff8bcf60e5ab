/*
 * Gson-mapped response holding the products list from the JSON key products; it stays null when
 * the key is absent, since nothing initialises it.
 */
package com.sydevan.me.data.model;

import com.google.gson.annotations.SerializedName;
import com.plateform.api.db.entity.menu.ProductUiDto;

import java.util.List;

/** The products of a discount deal's category, as the cart's discount call answers them. */
public class DiscountItemResponse {
    @SerializedName("products")
    private List<ProductUiDto> products;

    public List<ProductUiDto> getProducts() { return products; }
}
