/*
 * Carries the title, description and image text of the store-QR popup, which Gson fills from the
 * JSON keys of the same names; any absent key leaves its field null.
 */
package com.plateform.api.model.config.qrPickUp;

import com.google.gson.annotations.SerializedName;

/** Texts of the store-QR popup. */
public class StoreQRPopupData {
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("image")
    private String image;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
}
