/*
 * Binds a store's menu configuration from JSON through Gson: the menu configuration id, the price
 * configuration text, the store id, the language and an expiry time. It only stores values and
 * performs no checks.
 */
package com.plateform.api.model.dpod;

import com.google.gson.annotations.SerializedName;

/** The menu configuration of a store (which menu and price list it uses). */
public class MenuConfigModel {
    @SerializedName("menuConfigId")
    private String menuConfigId;
    @SerializedName("priceConfig")
    private String priceConfig;
    /**
     * A primitive int, so a missing "storeId" key leaves it 0 rather than null.
     */
    @SerializedName("storeId")
    private int storeId;
    @SerializedName("language")
    private String language;
    /**
     * A primitive long, so a missing key leaves it 0. This class does not fix the unit of the
     * time.
     */
    @SerializedName("expiryTime")
    private long expiryTime;

    public String getMenuConfigId() { return menuConfigId; }
    public void setMenuConfigId(String menuConfigId) { this.menuConfigId = menuConfigId; }
    public String getPriceConfig() { return priceConfig; }
    public void setPriceConfig(String priceConfig) { this.priceConfig = priceConfig; }
    public int getStoreId() { return storeId; }
    public void setStoreId(int storeId) { this.storeId = storeId; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public long getExpiryTime() { return expiryTime; }
    public void setExpiryTime(long expiryTime) { this.expiryTime = expiryTime; }
}
