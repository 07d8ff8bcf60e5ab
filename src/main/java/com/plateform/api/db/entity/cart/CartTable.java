/*
 * Describes one line of the local cart, which CartTableDao stores as JSON and Android passes
 * between components as a Parcel. The id stays 0 until CartTableDao.insert assigns one, and a
 * quantity of 0 or less makes insert delete the line. primaryId groups the lines of one product
 * for the quantity sums.
 */
package com.plateform.api.db.entity.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A line of the local cart: a product, its customization and quantity. */
public class CartTable implements Parcelable {
    /**
     * 0 marks a line that is not stored yet; CartTableDao.insert fills in the id.
     */
    @SerializedName("id")
    private int id;
    /**
     * Lines that share a primaryId are summed together by getTotalQuantityProduct and
     * ProductTableDao.
     */
    @SerializedName("primaryId")
    private String primaryId;
    @SerializedName("productId")
    private int productId;
    @SerializedName("catId")
    private int catId;
    @SerializedName("name")
    private String name;
    @SerializedName("sellingPrice")
    private float sellingPrice;
    /**
     * CartTableDao adds quantities, not rows, for its counts, and a value of 0 or less removes the
     * line on insert.
     */
    @SerializedName("quantity")
    private int quantity;
    /**
     * Kept as a string and stored and parceled unchanged.
     */
    @SerializedName("customization")
    private String customization;
    @SerializedName("limitedOffer")
    private int limitedOffer;
    /** The saving on one unit of the line (its product's discount). */
    @SerializedName("discount")
    private float discount;

    public CartTable() {
    }

    /**
     * Reads in the same order writeToParcel writes; the two must change together.
     */
    protected CartTable(Parcel in) {
        id = in.readInt();
        primaryId = in.readString();
        productId = in.readInt();
        catId = in.readInt();
        name = in.readString();
        sellingPrice = in.readFloat();
        quantity = in.readInt();
        customization = in.readString();
        limitedOffer = in.readInt();
        discount = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(primaryId);
        dest.writeInt(productId);
        dest.writeInt(catId);
        dest.writeString(name);
        dest.writeFloat(sellingPrice);
        dest.writeInt(quantity);
        dest.writeString(customization);
        dest.writeInt(limitedOffer);
        dest.writeFloat(discount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this CREATOR field by name when it unparcels a line.
     */
    public static final Parcelable.Creator<CartTable> CREATOR = new Parcelable.Creator<CartTable>() {
        @Override
        public CartTable createFromParcel(Parcel in) {
            return new CartTable(in);
        }

        @Override
        public CartTable[] newArray(int size) {
            return new CartTable[size];
        }
    };

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getPrimaryId() { return primaryId; }
    public void setPrimaryId(String primaryId) { this.primaryId = primaryId; }
    public int getProductId() { return productId; }
    public void setProductId(int productId) { this.productId = productId; }
    public int getCatId() { return catId; }
    public void setCatId(int catId) { this.catId = catId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public float getSellingPrice() { return sellingPrice; }
    public void setSellingPrice(float sellingPrice) { this.sellingPrice = sellingPrice; }
    public int getQuantity() { return quantity; }
    public void setQuantity(int quantity) { this.quantity = quantity; }
    public String getCustomization() { return customization; }
    public void setCustomization(String customization) { this.customization = customization; }
    public int getLimitedOffer() { return limitedOffer; }
    public void setLimitedOffer(int limitedOffer) { this.limitedOffer = limitedOffer; }
    public float getDiscount() { return discount; }
    public void setDiscount(float discount) { this.discount = discount; }
}
