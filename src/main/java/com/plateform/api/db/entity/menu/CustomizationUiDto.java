/*
 * Holds the choices of one customization as the screen edits them: the configurable and bundle
 * options, the item list and the selected item. Gson maps each field by name. Customization.clone
 * copies these fields one by one, so a new field here must be added there too, or clones will lose
 * it.
 */
package com.plateform.api.db.entity.menu;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** The choices of a customization as the screen holds them. */
public class CustomizationUiDto {
    @SerializedName("configurableProductOptions")
    private List<com.plateform.api.model.menu.ConfigurableProductOptions> configurableProductOptions;
    @SerializedName("bundleProductOptions")
    private List<com.plateform.api.model.menu.BundleProductOptions> bundleProductOptions;
    /**
     * An int that is 0 when absent from the JSON or never set.
     */
    @SerializedName("selectedItem")
    private int selectedItem;
    @SerializedName("typeId")
    private String typeId;
    /**
     * Declared as an ArrayList, not a List, so setItems needs an ArrayList and getItems returns
     * one.
     */
    @SerializedName("items")
    private java.util.ArrayList<com.plateform.api.model.menu.Item> items;

    public List<com.plateform.api.model.menu.ConfigurableProductOptions> getConfigurableProductOptions() { return configurableProductOptions; }
    public void setConfigurableProductOptions(List<com.plateform.api.model.menu.ConfigurableProductOptions> configurableProductOptions) { this.configurableProductOptions = configurableProductOptions; }
    public List<com.plateform.api.model.menu.BundleProductOptions> getBundleProductOptions() { return bundleProductOptions; }
    public void setBundleProductOptions(List<com.plateform.api.model.menu.BundleProductOptions> bundleProductOptions) { this.bundleProductOptions = bundleProductOptions; }
    public int getSelectedItem() { return selectedItem; }
    public void setSelectedItem(int selectedItem) { this.selectedItem = selectedItem; }
    public String getTypeId() { return typeId; }
    public void setTypeId(String typeId) { this.typeId = typeId; }
    public java.util.ArrayList<com.plateform.api.model.menu.Item> getItems() { return items; }
    public void setItems(java.util.ArrayList<com.plateform.api.model.menu.Item> items) { this.items = items; }
}
