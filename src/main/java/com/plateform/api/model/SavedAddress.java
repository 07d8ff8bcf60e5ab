/*
 * Keeps the user's last choice as an int deliveryType together with both an Address and a Store
 * reference. The class does not tie deliveryType to which reference is filled. Either reference
 * may be null, and callers decide which one to read.
 */
package com.plateform.api.model;

import com.google.gson.annotations.SerializedName;

/** The address or store the user last chose, with its order mode. */
public class SavedAddress {
    @SerializedName("deliveryType")
    private int deliveryType;
    @SerializedName("address")
    private com.plateform.api.db.entity.address.Address address;
    /**
     * The Store type is the same one the store list uses, so a chosen store keeps all its list
     * fields.
     */
    @SerializedName("store")
    private com.plateform.api.model.address.Store store;

    public int getDeliveryType() { return deliveryType; }
    public void setDeliveryType(int deliveryType) { this.deliveryType = deliveryType; }
    public com.plateform.api.db.entity.address.Address getAddress() { return address; }
    public void setAddress(com.plateform.api.db.entity.address.Address address) { this.address = address; }
    public com.plateform.api.model.address.Store getStore() { return store; }
    public void setStore(com.plateform.api.model.address.Store store) { this.store = store; }
}
