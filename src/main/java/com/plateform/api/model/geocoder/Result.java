/*
 * Holds one geocoder entry's formatted address and its list of type strings, read from JSON by
 * Gson. "types" is null when the key is absent, not an empty list.
 */
package com.plateform.api.model.geocoder;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** One geocoder result and the kinds of place it is. */
public class Result {
    @SerializedName("formattedAddress")
    private String formattedAddress;
    @SerializedName("types")
    private List<String> types;

    public String getFormattedAddress() { return formattedAddress; }
    public void setFormattedAddress(String formattedAddress) { this.formattedAddress = formattedAddress; }
    public List<String> getTypes() { return types; }
    public void setTypes(List<String> types) { this.types = types; }
}
