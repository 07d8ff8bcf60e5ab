/*
 * Holds one product customization while it is being edited: its price, add-on flag and choices.
 * clone gives a draft copy with its own CustomizationUiDto, and getCustomizationUiDtoV1 creates
 * that holder on first use, so callers never get null from it.
 */
package com.plateform.api.db.entity.menu;

import com.google.gson.annotations.SerializedName;

/** A product customization being edited. */
public class Customization implements Cloneable {
    @SerializedName("id")
    private int id;
    /**
     * Kept as an int flag, as Gson maps it.
     */
    @SerializedName("isAddOnAdded")
    private int isAddOnAdded;
    @SerializedName("customizationTableProductId")
    private int customizationTableProductId;
    @SerializedName("sellingPrice")
    private float sellingPrice;
    @SerializedName("customizationUiDtoV1")
    private CustomizationUiDto customizationUiDtoV1;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getIsAddOnAdded() { return isAddOnAdded; }
    public void setIsAddOnAdded(int isAddOnAdded) { this.isAddOnAdded = isAddOnAdded; }
    public int getCustomizationTableProductId() { return customizationTableProductId; }
    public void setCustomizationTableProductId(int customizationTableProductId) { this.customizationTableProductId = customizationTableProductId; }
    public float getSellingPrice() { return sellingPrice; }
    public void setSellingPrice(float sellingPrice) { this.sellingPrice = sellingPrice; }
    public void setCustomizationUiDtoV1(CustomizationUiDto customizationUiDtoV1) { this.customizationUiDtoV1 = customizationUiDtoV1; }

    /** Copies the customization and its choices, so a draft can change without touching this one. */
    @Override
    public Customization clone() throws CloneNotSupportedException {
        // super.clone copies the plain fields; the holder is then replaced, so the copy and the
        // original do not share the same CustomizationUiDto.
        Customization copy = (Customization) super.clone();
        if (customizationUiDtoV1 != null) {
            CustomizationUiDto ui = new CustomizationUiDto();
            // The lists themselves are not copied: the copy and the original hold the same option
            // and item lists, and only selectedItem and typeId are independent.
            ui.setConfigurableProductOptions(customizationUiDtoV1.getConfigurableProductOptions());
            ui.setBundleProductOptions(customizationUiDtoV1.getBundleProductOptions());
            ui.setSelectedItem(customizationUiDtoV1.getSelectedItem());
            ui.setTypeId(customizationUiDtoV1.getTypeId());
            ui.setItems(customizationUiDtoV1.getItems());
            copy.setCustomizationUiDtoV1(ui);
        }
        return copy;
    }

    public CustomizationUiDto getCustomizationUiDtoV1() {
        // A customization decoded or built without choices still returns an empty holder.
        if (customizationUiDtoV1 == null) {
            customizationUiDtoV1 = new CustomizationUiDto();
        }
        return customizationUiDtoV1;
    }
}
