/*
 * Holds one home widget as Gson reads it: type and title strings, an int sequence, a list of
 * Product tiles and a list of CtaAction entries. The lists are null when their keys are absent.
 */
package com.plateform.api.model.homeresponse;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A home widget: its type, title, position and contents. */
public class HomeWidget {
    @SerializedName("type")
    private String type;
    @SerializedName("title")
    private String title;
    /**
     * A primitive, so a missing "sequence" gives 0. Nothing here sorts widgets by it.
     */
    @SerializedName("sequence")
    private int sequence;
    @SerializedName("products")
    private List<Product> products;
    @SerializedName("ctaAction")
    private List<CtaAction> ctaAction;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getSequence() { return sequence; }
    public void setSequence(int sequence) { this.sequence = sequence; }
    public List<Product> getProducts() { return products; }
    public void setProducts(List<Product> products) { this.products = products; }
    public List<CtaAction> getCtaAction() { return ctaAction; }
    public void setCtaAction(List<CtaAction> ctaAction) { this.ctaAction = ctaAction; }
}
