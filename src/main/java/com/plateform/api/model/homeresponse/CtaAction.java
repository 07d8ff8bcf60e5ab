/*
 * Describes a target by type, id, url and title, all strings read by Gson. The class holds no
 * logic, so the code that reads it decides which fields matter for a given type.
 */
package com.plateform.api.model.homeresponse;

import com.google.gson.annotations.SerializedName;

/** What a home banner or widget opens: a product, category, deal or link. */
public class CtaAction {
    @SerializedName("type")
    private String type;
    @SerializedName("id")
    private String id;
    @SerializedName("url")
    private String url;
    @SerializedName("title")
    private String title;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
