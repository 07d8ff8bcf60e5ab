/*
 * Bundles four references that Gson fills from the annotated keys: the product, a
 * CustomizationTable, a Customization and a list of CartTable rows. It computes nothing. Each
 * getter returns the stored reference itself, so a caller that edits the returned list changes
 * this object's list.
 */
package com.plateform.api.db.entity.menu;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A product with its saved customization and cart rows, as the menu lists show it. */
public class ProductUiDto {
    @SerializedName("productDbDto")
    private ProductDbDto productDbDto;
    @SerializedName("customizationTable")
    private CustomizationTable customizationTable;
    @SerializedName("customization")
    private Customization customization;
    /**
     * The cart package type is named by its full path because it is not imported. The list is
     * null, not empty, when the key is missing.
     */
    @SerializedName("cartTables")
    private List<com.plateform.api.db.entity.cart.CartTable> cartTables;

    public ProductDbDto getProductDbDto() { return productDbDto; }
    public void setProductDbDto(ProductDbDto productDbDto) { this.productDbDto = productDbDto; }
    public CustomizationTable getCustomizationTable() { return customizationTable; }
    public void setCustomizationTable(CustomizationTable customizationTable) { this.customizationTable = customizationTable; }
    public Customization getCustomization() { return customization; }
    public void setCustomization(Customization customization) { this.customization = customization; }
    public List<com.plateform.api.db.entity.cart.CartTable> getCartTables() { return cartTables; }
    public void setCartTables(List<com.plateform.api.db.entity.cart.CartTable> cartTables) { this.cartTables = cartTables; }
}
