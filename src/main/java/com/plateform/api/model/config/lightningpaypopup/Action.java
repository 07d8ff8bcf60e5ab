package com.plateform.api.model.config.lightningpaypopup;

import com.google.gson.annotations.SerializedName;

/** A button of a Lightning Pay popup. */
public class Action {
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private String type;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
