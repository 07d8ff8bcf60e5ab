package com.plateform.api.model.config.lightningpaypopup;

import com.google.gson.annotations.SerializedName;

/** A configured Lightning Pay popup (texts, images and buttons). */
public class LightningPopup {
    @SerializedName("action")
    private java.util.List<Action> action;
    @SerializedName("description")
    private String description;
    @SerializedName("heading")
    private String heading;
    @SerializedName("descriptionImage")
    private String descriptionImage;
    @SerializedName("headingImage")
    private String headingImage;
    @SerializedName("description1")
    private String description1;
    @SerializedName("description2")
    private String description2;
    @SerializedName("subDescription")
    private String subDescription;
    @SerializedName("lightningIcon")
    private String lightningIcon;

    public java.util.List<Action> getAction() { return action; }
    public void setAction(java.util.List<Action> action) { this.action = action; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getHeading() { return heading; }
    public void setHeading(String heading) { this.heading = heading; }
    public String getDescriptionImage() { return descriptionImage; }
    public void setDescriptionImage(String descriptionImage) { this.descriptionImage = descriptionImage; }
    public String getHeadingImage() { return headingImage; }
    public void setHeadingImage(String headingImage) { this.headingImage = headingImage; }
    public String getDescription1() { return description1; }
    public void setDescription1(String description1) { this.description1 = description1; }
    public String getDescription2() { return description2; }
    public void setDescription2(String description2) { this.description2 = description2; }
    public String getSubDescription() { return subDescription; }
    public void setSubDescription(String subDescription) { this.subDescription = subDescription; }
    public String getLightningIcon() { return lightningIcon; }
    public void setLightningIcon(String lightningIcon) { this.lightningIcon = lightningIcon; }
}
