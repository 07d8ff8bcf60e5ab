/*
 * Gson holder that pairs a link's url with its text, mapped from the "url" and "text" JSON keys,
 * with no validation.
 */
package com.plateform.notificationcenter.utils.stringutil;

import com.google.gson.annotations.SerializedName;

/** A link found in a notification text. */
public class LinkData {
    @SerializedName("url")
    private String url;
    @SerializedName("text")
    private String text;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
