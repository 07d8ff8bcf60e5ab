package com.plateform.api.model.config.lightningpaypopup;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A one-click-pay popup's texts and images. */
public class LightningPopup {
    @SerializedName("heading")
    private String heading;
    @SerializedName("headingImage")
    private String headingImage;
    @SerializedName("description")
    private String description;
    @SerializedName("descriptionImage")
    private String descriptionImage;
    @SerializedName("description1")
    private String description1;
    @SerializedName("description2")
    private String description2;
    @SerializedName("subDescription")
    private String subDescription;
    @SerializedName("lightningIcon")
    private String lightningIcon;
    @SerializedName("action")
    private List<Action> action;

    public String getHeading() { return heading; }
    public void setHeading(String heading) { this.heading = heading; }
    public String getHeadingImage() { return headingImage; }
    public void setHeadingImage(String headingImage) { this.headingImage = headingImage; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getDescriptionImage() { return descriptionImage; }
    public void setDescriptionImage(String descriptionImage) { this.descriptionImage = descriptionImage; }
    public String getDescription1() { return description1; }
    public void setDescription1(String description1) { this.description1 = description1; }
    public String getDescription2() { return description2; }
    public void setDescription2(String description2) { this.description2 = description2; }
    public String getSubDescription() { return subDescription; }
    public void setSubDescription(String subDescription) { this.subDescription = subDescription; }
    public String getLightningIcon() { return lightningIcon; }
    public void setLightningIcon(String lightningIcon) { this.lightningIcon = lightningIcon; }
    public List<Action> getAction() { return action; }
    public void setAction(List<Action> action) { this.action = action; }
}
