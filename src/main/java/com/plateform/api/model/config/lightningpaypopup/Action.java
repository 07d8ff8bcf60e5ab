/*
 * Holds one popup button: its title text and an action string that Gson reads from the JSON.
 */
package com.plateform.api.model.config.lightningpaypopup;

import com.google.gson.annotations.SerializedName;

/** A button of a one-click-pay popup. */
public class Action {
    @SerializedName("title")
    private String title;
    /**
     * Stored as the raw string; this class does not check or interpret its value.
     */
    @SerializedName("action")
    private String action;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
}
