/*
 * A SKU with its parent id, name, price and bundle options, read by Gson.
 */
package com.plateform.api.model.menu;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A concrete item (SKU) of a configurable or bundle-group product. */
public class Item implements Cloneable {
    @SerializedName("sku")
    private int sku;
    @SerializedName("parentId")
    private int parentId;
    @SerializedName("name")
    private String name;
    @SerializedName("price")
    private float price;
    @SerializedName("bundleProductOptions")
    private List<BundleProductOptions> bundleProductOptions;

    public int getSku() { return sku; }
    public void setSku(int sku) { this.sku = sku; }
    public int getParentId() { return parentId; }
    public void setParentId(int parentId) { this.parentId = parentId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public float getPrice() { return price; }
    public void setPrice(float price) { this.price = price; }
    public List<BundleProductOptions> getBundleProductOptions() { return bundleProductOptions; }
    public void setBundleProductOptions(List<BundleProductOptions> bundleProductOptions) { this.bundleProductOptions = bundleProductOptions; }

    /**
     * Made public so callers can copy an item. super.clone makes a shallow copy, so the
     * bundleProductOptions list is shared between the original and the clone and edits to it show
     * in both. Because Cloneable is implemented, the declared exception is not thrown here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
