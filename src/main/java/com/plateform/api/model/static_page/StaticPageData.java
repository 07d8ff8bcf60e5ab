/*
 * Gson model of a page fetched by name: title and content strings, both null when missing, with
 * content held as sent and not parsed here.
 */
package com.plateform.api.model.static_page;

import com.google.gson.annotations.SerializedName;

/** A static page (terms, privacy...) with its title and HTML content. */
public class StaticPageData {
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
