/*
 * Holds a product's saved customization as flat fields, with the choices and their data kept as
 * strings, for CustomizationTableDao to store as JSON. The primaryId key is built from product id,
 * country and language by setPrimaryId(), so one product gets a separate entry per country and
 * language. Those three fields must be set before that method is called.
 */
package com.plateform.api.db.entity.menu;

import com.google.gson.annotations.SerializedName;

/** The saved customization of a product (the choices and the price they give). */
public class CustomizationTable {
    @SerializedName("primaryId")
    private String primaryId;
    @SerializedName("productId")
    private int productId;
    @SerializedName("catId")
    private int catId;
    @SerializedName("productTypeId")
    private String productTypeId;
    @SerializedName("sellingPrice")
    private float sellingPrice;
    @SerializedName("customization")
    private String customization;
    @SerializedName("discount")
    private float discount;
    @SerializedName("country")
    private String country;
    @SerializedName("language")
    private String language;
    /**
     * A string that is stored and returned unchanged.
     */
    @SerializedName("customizationData")
    private String customizationData;
    /**
     * Kept as text; nothing here parses it.
     */
    @SerializedName("updatedAt")
    private String updatedAt;
    /**
     * An int flag, as in Customization.
     */
    @SerializedName("isAddOnAdded")
    private int isAddOnAdded;

    public String getPrimaryId() { return primaryId; }
    public void setPrimaryId(String primaryId) { this.primaryId = primaryId; }
    public int getProductId() { return productId; }
    public void setProductId(int productId) { this.productId = productId; }
    public int getCatId() { return catId; }
    public void setCatId(int catId) { this.catId = catId; }
    public String getProductTypeId() { return productTypeId; }
    public void setProductTypeId(String productTypeId) { this.productTypeId = productTypeId; }
    public float getSellingPrice() { return sellingPrice; }
    public void setSellingPrice(float sellingPrice) { this.sellingPrice = sellingPrice; }
    public float getDiscount() { return discount; }
    public void setDiscount(float discount) { this.discount = discount; }
    public String getCustomization() { return customization; }
    public void setCustomization(String customization) { this.customization = customization; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public String getCustomizationData() { return customizationData; }
    public void setCustomizationData(String customizationData) { this.customizationData = customizationData; }
    public String getUpdatedAt() { return updatedAt; }
    public void setUpdatedAt(String updatedAt) { this.updatedAt = updatedAt; }
    public int getIsAddOnAdded() { return isAddOnAdded; }
    public void setIsAddOnAdded(int isAddOnAdded) { this.isAddOnAdded = isAddOnAdded; }

    /** Keys the row by product, country and language. */
    public void setPrimaryId() {
        // String concatenation turns null into "null": productId 12, country "us" and language
        // "en" give "12_us_en", and a missing country gives "12_null_en".
        this.primaryId = productId + "_" + country + "_" + language;
    }
}
