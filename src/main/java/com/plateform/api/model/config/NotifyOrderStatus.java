/*
 * Holds the notify-order popup data from the JSON. It also derives two values: isStatus turns the
 * integer switch into a boolean, and getText picks the Arabic or the default title from the device
 * locale.
 */
package com.plateform.api.model.config;

import com.google.gson.annotations.SerializedName;

/** The SMS-notification popup of the order status screen. */
public class NotifyOrderStatus {
    /**
     * Kept as an int because the JSON sends a number; only 1 counts as enabled in isStatus, so 2
     * or 0 both give false.
     */
    @SerializedName("isEnable")
    private int isEnable;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("titleAr")
    private String titleAr;
    @SerializedName("descriptionAr")
    private String descriptionAr;

    public int getIsEnable() { return isEnable; }
    public void setIsEnable(int isEnable) { this.isEnable = isEnable; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getTitleAr() { return titleAr; }
    public void setTitleAr(String titleAr) { this.titleAr = titleAr; }
    public String getDescriptionAr() { return descriptionAr; }
    public void setDescriptionAr(String descriptionAr) { this.descriptionAr = descriptionAr; }

    /** Whether the "get SMS" link is offered. */
    public boolean isStatus() { return isEnable == 1; }

    /** The link's text in the app language. */
    public String getText() {
        // The check uses the JVM default locale's language code. With default "ar" and titleAr
        // "X", the result is "X". With "ar" and titleAr null, or with any other language, the
        // result is title, which may itself be null.
        return "ar".equals(java.util.Locale.getDefault().getLanguage()) && titleAr != null ? titleAr : title;
    }
}
