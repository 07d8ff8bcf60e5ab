/*
 * Describes a menu product as MenuDao stores it: plain fields plus nested option and item lists,
 * all turned into JSON by Gson under the names given. getFinalPrice picks the charged price from
 * the original and special prices, and clone gives a shallow copy. MenuDao stores the whole object
 * as JSON, so any field added here is stored too, and its search reads only name.
 */
package com.plateform.api.db.entity.menu;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A menu product as stored in the local database. */
public class ProductDbDto implements Cloneable {
    /** How many of this product a free-item offer gives (free items only). */
    @SerializedName("qty")
    private int qty;
    /**
     * MenuDao writes this id as the row's id column, and getProduct looks products up by it.
     */
    @SerializedName("id")
    private int id;
    /**
     * The cat_id column that MenuDao writes comes from insertProducts' argument, not from this
     * field.
     */
    @SerializedName("catId")
    private int catId;
    @SerializedName("parentId")
    private int parentId;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("image")
    private String image;
    @SerializedName("imageThumbnail")
    private String imageThumbnail;
    /**
     * Both prices are 0 when absent; getFinalPrice treats a special price of 0 as no special
     * price.
     */
    @SerializedName("originalPrice")
    private float originalPrice;
    @SerializedName("specialPrice")
    private float specialPrice;
    @SerializedName("typeId")
    private String typeId;
    @SerializedName("limitedOffer")
    private int limitedOffer;
    /**
     * from and to are kept as raw strings; nothing here parses or compares them.
     */
    @SerializedName("from")
    private String from;
    @SerializedName("to")
    private String to;
    @SerializedName("updatedAt")
    private String updatedAt;
    @SerializedName("bundleProductOptions")
    private List<com.plateform.api.model.menu.BundleProductOptions> bundleProductOptions;
    @SerializedName("configurableProductOptions")
    private List<com.plateform.api.model.menu.ConfigurableProductOptions> configurableProductOptions;
    /**
     * The JSON key is "items" while the field is itemsList. Renaming the field keeps stored data
     * readable, but changing the annotation does not.
     */
    @SerializedName("items")
    private List<com.plateform.api.model.menu.Item> itemsList;

    public int getQty() { return qty; }
    public void setQty(int qty) { this.qty = qty; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getCatId() { return catId; }
    public void setCatId(int catId) { this.catId = catId; }
    public int getParentId() { return parentId; }
    public void setParentId(int parentId) { this.parentId = parentId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getImageThumbnail() { return imageThumbnail; }
    public void setImageThumbnail(String imageThumbnail) { this.imageThumbnail = imageThumbnail; }
    public float getOriginalPrice() { return originalPrice; }
    public void setOriginalPrice(float originalPrice) { this.originalPrice = originalPrice; }
    public float getSpecialPrice() { return specialPrice; }
    public void setSpecialPrice(float specialPrice) { this.specialPrice = specialPrice; }
    public String getTypeId() { return typeId; }
    public void setTypeId(String typeId) { this.typeId = typeId; }
    public int getLimitedOffer() { return limitedOffer; }
    public void setLimitedOffer(int limitedOffer) { this.limitedOffer = limitedOffer; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getTo() { return to; }
    public void setTo(String to) { this.to = to; }
    public String getUpdatedAt() { return updatedAt; }
    public void setUpdatedAt(String updatedAt) { this.updatedAt = updatedAt; }
    public List<com.plateform.api.model.menu.BundleProductOptions> getBundleProductOptions() { return bundleProductOptions; }
    public void setBundleProductOptions(List<com.plateform.api.model.menu.BundleProductOptions> bundleProductOptions) { this.bundleProductOptions = bundleProductOptions; }
    public List<com.plateform.api.model.menu.ConfigurableProductOptions> getConfigurableProductOptions() { return configurableProductOptions; }
    public void setConfigurableProductOptions(List<com.plateform.api.model.menu.ConfigurableProductOptions> configurableProductOptions) { this.configurableProductOptions = configurableProductOptions; }
    public List<com.plateform.api.model.menu.Item> getItemsList() { return itemsList; }
    public void setItemsList(List<com.plateform.api.model.menu.Item> itemsList) { this.itemsList = itemsList; }

    /** The price the customer pays: the special price when there is one below the original. */
    public float getFinalPrice() {
        // A special price counts only when it is above 0 and below the original. With an original
        // of 10, a special of 8 gives 8, while a special of 0 or 12 gives 10. A special equal to
        // the original gives the original.
        return specialPrice > 0 && specialPrice < originalPrice ? specialPrice : originalPrice;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
