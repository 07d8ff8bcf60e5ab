/*
 * Builds an immutable body for saving a new address. All twelve fields are final, set once by the
 * constructor and serialized by Gson under the annotated keys. Unlike EditAddressRequest it
 * carries no id but adds addressType, addressSubType and tag. It also has no getters at all.
 */
package com.plateform.api.model.address.requestmodel;

import com.google.gson.annotations.SerializedName;

/** A new delivery address to save. */
public class RegisterAddressRequest {
    @SerializedName("lat")
    final double lat;
    @SerializedName("lng")
    final double lng;
    @SerializedName("description")
    final String description;
    @SerializedName("buildingNumber")
    final String buildingNumber;
    @SerializedName("floorNumber")
    final String floorNumber;
    @SerializedName("apartmentNumber")
    final String apartmentNumber;
    @SerializedName("addressType")
    final String addressType;
    @SerializedName("addressSubType")
    final String addressSubType;
    @SerializedName("tag")
    final String tag;
    /**
     * This value is sent under the key howToReach, not deliveryInstructions.
     */
    @SerializedName("howToReach")
    final String deliveryInstructions;
    @SerializedName("villa")
    final String villa;
    @SerializedName("compound")
    final String compound;

    /**
     * The ten String parameters after lat and lng come in a fixed order. A swapped pair still
     * compiles, so callers must match this order exactly.
     */
    public RegisterAddressRequest(double lat, double lng, String description, String buildingNumber,
                                  String floorNumber, String apartmentNumber, String addressType,
                                  String addressSubType, String tag, String deliveryInstructions,
                                  String villa, String compound) {
        this.lat = lat;
        this.lng = lng;
        this.description = description;
        this.buildingNumber = buildingNumber;
        this.floorNumber = floorNumber;
        this.apartmentNumber = apartmentNumber;
        this.addressType = addressType;
        this.addressSubType = addressSubType;
        this.tag = tag;
        this.deliveryInstructions = deliveryInstructions;
        this.villa = villa;
        this.compound = compound;
    }
}
