/*
 * A choice's id, name, image, tag and price, plus the selectionQty, maximum, minimum and selected
 * counters, all read by Gson from keys of the same names. Every numeric field is primitive, so an
 * absent key reads as 0.
 */
package com.plateform.api.model.menu;

import com.google.gson.annotations.SerializedName;

/** One choice inside a bundle option (a drink, a side...). */
public class ProductLinks {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;
    @SerializedName("tag")
    private String tag;
    /**
     * Stored as a float, like Item's price.
     */
    @SerializedName("price")
    private float price;
    /**
     * selectionQty and selected are both plain ints with setters. This class does not tie them to
     * each other or keep them between minimum and maximum.
     */
    @SerializedName("selectionQty")
    private int selectionQty;
    @SerializedName("maximum")
    private int maximum;
    @SerializedName("minimum")
    private int minimum;
    @SerializedName("selected")
    private int selected;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public float getPrice() { return price; }
    public void setPrice(float price) { this.price = price; }
    public int getSelectionQty() { return selectionQty; }
    public void setSelectionQty(int selectionQty) { this.selectionQty = selectionQty; }
    public int getMaximum() { return maximum; }
    public void setMaximum(int maximum) { this.maximum = maximum; }
    public int getMinimum() { return minimum; }
    public void setMinimum(int minimum) { this.minimum = minimum; }
    public int getSelected() { return selected; }
    public void setSelected(int selected) { this.selected = selected; }
}
