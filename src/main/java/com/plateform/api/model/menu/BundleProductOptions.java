/*
 * A bundle step's id, title, type, position, add-on flag, quantity bounds and choices, as Gson
 * reads them. Implementing CustomizationDetailRawInterface lets it sit in one list of
 * customization steps with ConfigurableProductOptions.
 */
package com.plateform.api.model.menu;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A bundle step of a product: its choices and how many may be taken. */
public class BundleProductOptions implements CustomizationDetailRawInterface {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private String type;
    @SerializedName("position")
    private int position;
    /**
     * Held as an int rather than a boolean, matching the JSON.
     */
    @SerializedName("isAddon")
    private int isAddon;
    /**
     * maximumQty and minimumQty are stored as given; nothing here checks that the minimum does not
     * exceed the maximum.
     */
    @SerializedName("maximumQty")
    private int maximumQty;
    @SerializedName("minimumQty")
    private int minimumQty;
    /**
     * The field name differs from its JSON key "productLinks"; the accessors use productLinksList.
     */
    @SerializedName("productLinks")
    private List<ProductLinks> productLinksList;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public int getIsAddon() { return isAddon; }
    public void setIsAddon(int isAddon) { this.isAddon = isAddon; }
    public int getMaximumQty() { return maximumQty; }
    public void setMaximumQty(int maximumQty) { this.maximumQty = maximumQty; }
    public int getMinimumQty() { return minimumQty; }
    public void setMinimumQty(int minimumQty) { this.minimumQty = minimumQty; }
    public List<ProductLinks> getProductLinksList() { return productLinksList; }
    public void setProductLinksList(List<ProductLinks> productLinksList) { this.productLinksList = productLinksList; }
}
