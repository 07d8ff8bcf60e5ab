/*
 * An attribute's id, title, code, position and list of values, read by Gson. It shares
 * CustomizationDetailRawInterface with BundleProductOptions.
 */
package com.plateform.api.model.menu;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A configurable attribute of a product (e.g. size) with its values. */
public class ConfigurableProductOptions implements CustomizationDetailRawInterface {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("code")
    private String code;
    @SerializedName("position")
    private int position;
    /**
     * Each value reuses the ProductLinks type, the one bundle choices also use, so its price and
     * selection fields are available here too.
     */
    @SerializedName("values")
    private List<ProductLinks> values;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public List<ProductLinks> getValues() { return values; }
    public void setValues(List<ProductLinks> values) { this.values = values; }
}
