/*
 * Builds an immutable request body for changing a saved address. Every field is final and set once
 * through the ten-argument constructor, and Gson writes the fields out under the annotated keys.
 * Only getId() is exposed. The other values are only serialized.
 */
package com.plateform.api.model.address.requestmodel;

import com.google.gson.annotations.SerializedName;

/** The new content of a saved address. */
public class EditAddressRequest {
    @SerializedName("id")
    final String id;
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
    /**
     * The Java name deliveryInstructions is sent as howToReach, so the constructor argument and
     * the JSON key differ.
     */
    @SerializedName("howToReach")
    final String deliveryInstructions;
    @SerializedName("villa")
    final String villa;
    @SerializedName("compound")
    final String compound;

    /**
     * The arguments are positional and mostly Strings, so swapping two of them still compiles.
     * Keep the order in step with the field list.
     */
    public EditAddressRequest(String id, double lat, double lng, String description, String buildingNumber,
                              String floorNumber, String apartmentNumber, String deliveryInstructions,
                              String villa, String compound) {
        this.id = id;
        this.lat = lat;
        this.lng = lng;
        this.description = description;
        this.buildingNumber = buildingNumber;
        this.floorNumber = floorNumber;
        this.apartmentNumber = apartmentNumber;
        this.deliveryInstructions = deliveryInstructions;
        this.villa = villa;
        this.compound = compound;
    }

    public String getId() {
        return id;
    }
}
