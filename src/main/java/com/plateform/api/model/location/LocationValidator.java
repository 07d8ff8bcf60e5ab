/*
 * Carries the store, area id and service type that a location check returns, bound by Gson. The
 * store uses the fully qualified address Store type, and areaId reads 0 when its key is missing.
 */
package com.plateform.api.model.location;

import com.google.gson.annotations.SerializedName;

/** The answer of a location check: the store serving the place. */
public class LocationValidator {
    @SerializedName("store")
    private com.plateform.api.model.address.Store store;
    @SerializedName("areaId")
    private int areaId;
    @SerializedName("serviceType")
    private String serviceType;

    public com.plateform.api.model.address.Store getStore() { return store; }
    public void setStore(com.plateform.api.model.address.Store store) { this.store = store; }
    public int getAreaId() { return areaId; }
    public void setAreaId(int areaId) { this.areaId = areaId; }
    public String getServiceType() { return serviceType; }
    public void setServiceType(String serviceType) { this.serviceType = serviceType; }
}
