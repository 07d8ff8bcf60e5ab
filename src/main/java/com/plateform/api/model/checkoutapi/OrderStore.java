/*
 * Store attached to an order as Gson reads it: id, name, address text and phone1; an absent
 * storeId reads as 0 and absent strings as null.
 */
package com.plateform.api.model.checkoutapi;

import com.google.gson.annotations.SerializedName;

/** The store of an order. */
public class OrderStore {
    @SerializedName("storeId")
    private int storeId;
    @SerializedName("name")
    private String name;
    @SerializedName("storeAddress")
    private String storeAddress;
    /**
     * phone1 is kept as a string, so any formatting in the response is kept as it is.
     */
    @SerializedName("phone1")
    private String phone1;

    public int getStoreId() { return storeId; }
    public void setStoreId(int storeId) { this.storeId = storeId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getStoreAddress() { return storeAddress; }
    public void setStoreAddress(String storeAddress) { this.storeAddress = storeAddress; }
    public String getPhone1() { return phone1; }
    public void setPhone1(String phone1) { this.phone1 = phone1; }
}
