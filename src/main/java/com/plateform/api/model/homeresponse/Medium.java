/*
 * A banner's media url and type together with a single CtaAction, read by Gson. action is null
 * when the JSON has no "action" object.
 */
package com.plateform.api.model.homeresponse;

import com.google.gson.annotations.SerializedName;

/** A home banner's media and the action it opens. */
public class Medium {
    @SerializedName("url")
    private String url;
    @SerializedName("type")
    private String type;
    @SerializedName("action")
    private CtaAction action;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public CtaAction getAction() { return action; }
    public void setAction(CtaAction action) { this.action = action; }
}
