/*
 * Carries two flags together, isChange and isHome, filled either by Gson or by the two-argument
 * constructor.
 */
package com.plateform.api.model.dpod;

import com.google.gson.annotations.SerializedName;

/** What a price configuration refresh changed: the price list (isChange) and whether home must reload. */
public class PriceConfigCallback {
    @SerializedName("isChange")
    private boolean isChange;
    @SerializedName("isHome")
    private boolean isHome;

    public boolean isChange() { return isChange; }
    public void setChange(boolean isChange) { this.isChange = isChange; }
    public boolean isHome() { return isHome; }
    public void setHome(boolean isHome) { this.isHome = isHome; }

    /**
     * Lets callers build an instance and then use the setters; both flags start false.
     */
    public PriceConfigCallback() {
    }

    public PriceConfigCallback(boolean isChange, boolean isHome) {
        this.isChange = isChange;
        this.isHome = isHome;
    }
}
