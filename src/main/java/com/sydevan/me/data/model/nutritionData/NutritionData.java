/*
 * Holds a single URL, set through the constructor or mapped by Gson from the url key.
 */
package com.sydevan.me.data.model.nutritionData;

import com.google.gson.annotations.SerializedName;

/** Where the nutrition information is published. */
public class NutritionData {
    @SerializedName("url")
    private String url;

    public NutritionData(String url) {
        this.url = url;
    }

    public String getUrl() { return url; }
}
