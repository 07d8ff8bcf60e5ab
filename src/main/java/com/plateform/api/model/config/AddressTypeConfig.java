/*
 * An address type name, its enable flag and its list of AddressSubType entries, as Gson reads
 * them.
 */
package com.plateform.api.model.config;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** An address type a country offers, with its sub-types. */
public class AddressTypeConfig {
    @SerializedName("type")
    private String type;
    @SerializedName("enable")
    private boolean isEnable;
    /**
     * The list stays null when subType is absent, and the parent flag is read apart from each
     * sub-type's own enable flag.
     */
    @SerializedName("subType")
    private List<AddressSubType> subType;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public boolean isEnable() { return isEnable; }
    public void setEnable(boolean isEnable) { this.isEnable = isEnable; }
    public List<AddressSubType> getSubType() { return subType; }
    public void setSubType(List<AddressSubType> subType) { this.subType = subType; }

}
