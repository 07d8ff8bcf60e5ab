/*
 * A sub-type name with an on/off flag, filled by Gson or built directly.
 */
package com.plateform.api.model.config;

import com.google.gson.annotations.SerializedName;

/** One sub-type of an address type (e.g. CARHOP under PICKUP). */
public class AddressSubType {
    @SerializedName("type")
    private String type;
    /**
     * The field is named isEnable but bound to the JSON key enable; an absent key reads as false,
     * as the no-arg constructor also leaves it.
     */
    @SerializedName("enable")
    private boolean isEnable;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public boolean isEnable() { return isEnable; }
    public void setEnable(boolean isEnable) { this.isEnable = isEnable; }

    public AddressSubType() {
    }

    public AddressSubType(String type, boolean enable) {
        this.type = type;
        this.isEnable = enable;
    }
}
