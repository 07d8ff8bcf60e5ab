/*
 * Describes one button of a failure dialog with type and action strings plus its label in en and
 * ar. FailureResponse holds a list of these under the key attributes.
 */
package com.plateform.api.model.base;

import com.google.gson.annotations.SerializedName;

/** A button of a failure dialog: its label in both languages and what it does. */
public class Attributes {
    /**
     * type and action are plain strings. Nothing here limits them to known values.
     */
    @SerializedName("type")
    private String type;
    @SerializedName("action")
    private String action;
    @SerializedName("en")
    private String en;
    @SerializedName("ar")
    private String ar;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public String getEn() { return en; }
    public void setEn(String en) { this.en = en; }
    public String getAr() { return ar; }
    public void setAr(String ar) { this.ar = ar; }
}
