/*
 * A home tile's name and image with the single CtaAction it opens, all bound by Gson from keys of
 * the same names. Missing keys leave their fields null.
 */
package com.plateform.api.model.homeresponse;

import com.google.gson.annotations.SerializedName;

/** A product tile of a home widget and the action it opens. */
public class Product {
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;
    @SerializedName("action")
    private CtaAction action;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public CtaAction getAction() { return action; }
    public void setAction(CtaAction action) { this.action = action; }
}
