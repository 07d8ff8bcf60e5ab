/*
 * Describes a restaurant in the shape that the store list and the saved address share:
 * identifiers, names and address text, a Location, two Services flag sets and several status
 * values. Gson fills each field from the key in its annotation. Nothing is derived here, so each
 * getter returns exactly what was parsed or last set. The boolean getters are named isOnline(),
 * isSelected() and isCurrentOrderModeActive(), while their setters drop the is prefix.
 */
package com.plateform.api.model.address;

import com.google.gson.annotations.SerializedName;

/** A restaurant as the store list and saved address carry it. */
public class Store {
    /**
     * Two ids sit side by side, this String id and the int storeId below. The class never checks
     * that they agree.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("storeId")
    private int storeId;
    @SerializedName("cityId")
    private int cityId;
    @SerializedName("areaId")
    private int areaId;
    /**
     * The four names (name, nameEn, nameAr and localizedName) are kept separately. None is filled
     * from another, so any of them may be null on its own.
     */
    @SerializedName("name")
    private String name;
    @SerializedName("nameEn")
    private String nameEn;
    @SerializedName("nameAr")
    private String nameAr;
    @SerializedName("localizedName")
    private String localizedName;
    /**
     * localizedAddress and storeAddress are separate strings, and neither is derived from the
     * other.
     */
    @SerializedName("localizedAddress")
    private String localizedAddress;
    @SerializedName("storeAddress")
    private String storeAddress;
    @SerializedName("phone1")
    private String phone1;
    /**
     * The type and subtype are free strings here. No set of values is checked.
     */
    @SerializedName("addressType")
    private String addressType;
    @SerializedName("addressSubType")
    private String addressSubType;
    @SerializedName("deliveryInstructions")
    private String deliveryInstructions;
    /**
     * This is null when the key is absent, so callers must check it before reading latitude or
     * longitude.
     */
    @SerializedName("location")
    private Location location;
    @SerializedName("services")
    private Services services;
    /**
     * It reuses the Services type to give the flags for advance orders. The two Services objects
     * are separate and may differ.
     */
    @SerializedName("advanceOrder")
    private Services advanceOrder;
    /**
     * Gson matches this field by its annotation, so the is prefix in the Java name does not change
     * the JSON key.
     */
    @SerializedName("isOnline")
    private boolean isOnline;
    @SerializedName("isSelected")
    private boolean isSelected;
    /**
     * distance is text while displacement is a double. The class keeps both and never computes one
     * from the other.
     */
    @SerializedName("distance")
    private String distance;
    @SerializedName("displacement")
    private double displacement;
    /**
     * This is an int code whose values are not defined here. It is 0 when absent.
     */
    @SerializedName("storeStatusType")
    private int storeStatusType;
    @SerializedName("isCurrentOrderModeActive")
    private boolean isCurrentOrderModeActive;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getStoreId() { return storeId; }
    public void setStoreId(int storeId) { this.storeId = storeId; }
    public int getCityId() { return cityId; }
    public void setCityId(int cityId) { this.cityId = cityId; }
    public int getAreaId() { return areaId; }
    public void setAreaId(int areaId) { this.areaId = areaId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNameEn() { return nameEn; }
    public void setNameEn(String nameEn) { this.nameEn = nameEn; }
    public String getNameAr() { return nameAr; }
    public void setNameAr(String nameAr) { this.nameAr = nameAr; }
    public String getLocalizedName() { return localizedName; }
    public void setLocalizedName(String localizedName) { this.localizedName = localizedName; }
    public String getLocalizedAddress() { return localizedAddress; }
    public void setLocalizedAddress(String localizedAddress) { this.localizedAddress = localizedAddress; }
    public String getStoreAddress() { return storeAddress; }
    public void setStoreAddress(String storeAddress) { this.storeAddress = storeAddress; }
    public String getPhone1() { return phone1; }
    public void setPhone1(String phone1) { this.phone1 = phone1; }
    public String getAddressType() { return addressType; }
    public void setAddressType(String addressType) { this.addressType = addressType; }
    public String getAddressSubType() { return addressSubType; }
    public void setAddressSubType(String addressSubType) { this.addressSubType = addressSubType; }
    public String getDeliveryInstructions() { return deliveryInstructions; }
    public void setDeliveryInstructions(String deliveryInstructions) { this.deliveryInstructions = deliveryInstructions; }
    public Location getLocation() { return location; }
    public void setLocation(Location location) { this.location = location; }
    public Services getServices() { return services; }
    public void setServices(Services services) { this.services = services; }
    public Services getAdvanceOrder() { return advanceOrder; }
    public void setAdvanceOrder(Services advanceOrder) { this.advanceOrder = advanceOrder; }
    public boolean isOnline() { return isOnline; }
    public void setOnline(boolean isOnline) { this.isOnline = isOnline; }
    public boolean isSelected() { return isSelected; }
    public void setSelected(boolean isSelected) { this.isSelected = isSelected; }
    public String getDistance() { return distance; }
    public void setDistance(String distance) { this.distance = distance; }
    public double getDisplacement() { return displacement; }
    public void setDisplacement(double displacement) { this.displacement = displacement; }
    public int getStoreStatusType() { return storeStatusType; }
    public void setStoreStatusType(int storeStatusType) { this.storeStatusType = storeStatusType; }
    public boolean isCurrentOrderModeActive() { return isCurrentOrderModeActive; }
    public void setCurrentOrderModeActive(boolean isCurrentOrderModeActive) { this.isCurrentOrderModeActive = isCurrentOrderModeActive; }
}
