/*
 * Carries the three base address strings and the sasToken string that Gson reads from the
 * blobBaseUrl object of the configuration. Each field is null when its key is absent, and the
 * accessors only read and write the fields.
 */
package com.plateform.api.model.config;

import com.google.gson.annotations.SerializedName;

/** Where the app's images and JSON files are served from. */
public class BlobBaseUrl {
    @SerializedName("productBaseUrl")
    private String productBaseUrl;
    @SerializedName("homeBaseUrl")
    private String homeBaseUrl;
    @SerializedName("jsonBaseUrl")
    private String jsonBaseUrl;
    /**
     * Kept as the raw string from the JSON; nothing in this class joins it to any of the base
     * addresses.
     */
    @SerializedName("sasToken")
    private String sasToken;

    public String getProductBaseUrl() { return productBaseUrl; }
    public void setProductBaseUrl(String productBaseUrl) { this.productBaseUrl = productBaseUrl; }
    public String getHomeBaseUrl() { return homeBaseUrl; }
    public void setHomeBaseUrl(String homeBaseUrl) { this.homeBaseUrl = homeBaseUrl; }
    public String getJsonBaseUrl() { return jsonBaseUrl; }
    public void setJsonBaseUrl(String jsonBaseUrl) { this.jsonBaseUrl = jsonBaseUrl; }
    public String getSasToken() { return sasToken; }
    public void setSasToken(String sasToken) { this.sasToken = sasToken; }
}
