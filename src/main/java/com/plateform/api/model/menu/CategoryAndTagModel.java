/*
 * Pairs the categories list, read from the JSON key "categories", with a list of tag strings. Both
 * are null when absent, and the Java name categoryModels differs from the key.
 */
package com.plateform.api.model.menu;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** The menu's categories (and tags) for the category sheet. */
public class CategoryAndTagModel {
    @SerializedName("categories")
    private List<CategoryModel> categoryModels;
    @SerializedName("tags")
    private List<String> tags;

    public List<CategoryModel> getCategoryModels() { return categoryModels; }
    public void setCategoryModels(List<CategoryModel> categoryModels) { this.categoryModels = categoryModels; }
    public List<String> getTags() { return tags; }
    public void setTags(List<String> tags) { this.tags = tags; }
}
