/*
 * Holds a saved delivery address with a Gson name for each field, and flattens it into an Android
 * Parcel and back so it can pass between components. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, and CREATOR is the entry point Android uses to
 * rebuild an Address.
 */
package com.plateform.api.db.entity.address;

import com.google.gson.annotations.SerializedName;

/** A saved delivery address. */
public class Address implements android.os.Parcelable {
    @SerializedName("id")
    private String id;
    /**
     * addressId is a separate string from id; nothing here links the two.
     */
    @SerializedName("addressId")
    private String addressId;
    @SerializedName("tag")
    private String tag;
    @SerializedName("description")
    private String description;
    @SerializedName("howToReach")
    private String howToReach;
    /**
     * lat and lng are doubles and are 0 when absent from the JSON.
     */
    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;
    /**
     * storeId is 0 when absent from the JSON.
     */
    @SerializedName("storeId")
    private int storeId;
    @SerializedName("addressType")
    private String addressType;
    @SerializedName("addressSubType")
    private String addressSubType;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAddressId() { return addressId; }
    public void setAddressId(String addressId) { this.addressId = addressId; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getHowToReach() { return howToReach; }
    public void setHowToReach(String howToReach) { this.howToReach = howToReach; }
    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLng() { return lng; }
    public void setLng(double lng) { this.lng = lng; }
    public int getStoreId() { return storeId; }
    public void setStoreId(int storeId) { this.storeId = storeId; }
    public String getAddressType() { return addressType; }
    public void setAddressType(String addressType) { this.addressType = addressType; }
    public String getAddressSubType() { return addressSubType; }
    public void setAddressSubType(String addressSubType) { this.addressSubType = addressSubType; }

    /**
     * Gson and callers use this no-argument constructor; the fields stay null or 0 until set.
     */
    public Address() {
    }

    /**
     * The reads must match writeToParcel one for one. A new field has to go in the same place in
     * both, or every later value is read from the wrong slot.
     */
    protected Address(android.os.Parcel in) {
        id = in.readString();
        addressId = in.readString();
        tag = in.readString();
        description = in.readString();
        howToReach = in.readString();
        // Strings written as null come back as null.
        lat = in.readDouble();
        lng = in.readDouble();
        storeId = in.readInt();
        addressType = in.readString();
        addressSubType = in.readString();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(addressId);
        dest.writeString(tag);
        dest.writeString(description);
        dest.writeString(howToReach);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeInt(storeId);
        dest.writeString(addressType);
        dest.writeString(addressSubType);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild an Address from a
     * parcel.
     */
    public static final android.os.Parcelable.Creator<Address> CREATOR = new android.os.Parcelable.Creator<Address>() {
        @Override
        public Address createFromParcel(android.os.Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            // newArray is used when a whole array of addresses is unparceled.
            return new Address[size];
        }
    };
}
