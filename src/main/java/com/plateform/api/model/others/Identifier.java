/*
 * Gson model of a type and value string pair; both are free text, so the meaning of a type comes
 * only from the code that reads it.
 */
package com.plateform.api.model.others;

import com.google.gson.annotations.SerializedName;

/** A typed identifier passed along with navigation events (e.g. a store or coupon id). */
public class Identifier {
    @SerializedName("type")
    private String type;
    @SerializedName("value")
    private String value;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
