/*
 * Gson-mapped pair of string lists keyed building and villa; a list is null when its key is
 * missing from the JSON.
 */
package com.sydevan.me.data.model.address_options;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The address types offered for a building or a villa (from the config). */
public class BuildingVillaAddressType {
    @SerializedName("building")
    private List<String> building;
    @SerializedName("villa")
    private List<String> villa;

    public List<String> getBuilding() { return building; }
    public List<String> getVilla() { return villa; }
}
