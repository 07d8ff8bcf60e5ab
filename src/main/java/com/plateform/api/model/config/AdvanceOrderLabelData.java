/*
 * The field names are upper case so they mirror the JSON keys IMMEDIATE and FUTURE that Gson
 * binds; either label is null when absent.
 */
package com.plateform.api.model.config;

import com.google.gson.annotations.SerializedName;

/** The immediate/future labels of an order mode. */
public class AdvanceOrderLabelData {
    @SerializedName("IMMEDIATE")
    private String IMMEDIATE;
    @SerializedName("FUTURE")
    private String FUTURE;

    public String getIMMEDIATE() { return IMMEDIATE; }
    public void setIMMEDIATE(String IMMEDIATE) { this.IMMEDIATE = IMMEDIATE; }
    public String getFUTURE() { return FUTURE; }
    public void setFUTURE(String FUTURE) { this.FUTURE = FUTURE; }
}
