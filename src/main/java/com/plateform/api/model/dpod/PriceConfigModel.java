/*
 * A price configuration string paired with its expiry time, both read by Gson from the keys
 * "priceConfig" and "expiryTime". Absent keys give null and 0.
 */
package com.plateform.api.model.dpod;

import com.google.gson.annotations.SerializedName;

/** The price configuration of a store's menu and when it expires. */
public class PriceConfigModel {
    @SerializedName("priceConfig")
    private String priceConfig;
    @SerializedName("expiryTime")
    private long expiryTime;

    public String getPriceConfig() { return priceConfig; }
    public void setPriceConfig(String priceConfig) { this.priceConfig = priceConfig; }
    public long getExpiryTime() { return expiryTime; }
    public void setExpiryTime(long expiryTime) { this.expiryTime = expiryTime; }
}
