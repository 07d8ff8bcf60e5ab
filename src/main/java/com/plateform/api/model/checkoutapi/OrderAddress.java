/*
 * Location of an order as Gson reads it: the store id, a sub-type label, free-text directions and
 * description, and coordinates.
 */
package com.plateform.api.model.checkoutapi;

import com.google.gson.annotations.SerializedName;

/** The address an order goes to. */
public class OrderAddress {
    @SerializedName("storeId")
    private int storeId;
    @SerializedName("addressSubType")
    private String addressSubType;
    @SerializedName("howToReach")
    private String howToReach;
    @SerializedName("description")
    private String description;
    /**
     * lat and lng are primitives, so a missing key reads as 0.0 and cannot be told apart from a
     * real zero coordinate; storeId likewise reads as 0 when absent.
     */
    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;

    public int getStoreId() { return storeId; }
    public void setStoreId(int storeId) { this.storeId = storeId; }
    public String getAddressSubType() { return addressSubType; }
    public void setAddressSubType(String addressSubType) { this.addressSubType = addressSubType; }
    public String getHowToReach() { return howToReach; }
    public void setHowToReach(String howToReach) { this.howToReach = howToReach; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLng() { return lng; }
    public void setLng(double lng) { this.lng = lng; }
}
