/*
 * Groups a city's Store list under its int cityId and a localizedName string. Gson fills all three
 * from the annotated keys.
 */
package com.plateform.api.model.address;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A city with its stores for pickup. */
public class PickupLocation {
    @SerializedName("cityId")
    private int cityId;
    @SerializedName("localizedName")
    private String localizedName;
    /**
     * The list is null, not empty, when the response has no stores key.
     */
    @SerializedName("stores")
    private List<Store> stores;

    public int getCityId() { return cityId; }
    public void setCityId(int cityId) { this.cityId = cityId; }
    public String getLocalizedName() { return localizedName; }
    public void setLocalizedName(String localizedName) { this.localizedName = localizedName; }
    public List<Store> getStores() { return stores; }
    public void setStores(List<Store> stores) { this.stores = stores; }
}
