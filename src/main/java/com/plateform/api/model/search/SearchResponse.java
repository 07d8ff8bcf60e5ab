/*
 * Gson model pairing the query text with the products found, decoded directly into ProductUiDto
 * objects from the JSON key products.
 */
package com.plateform.api.model.search;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** Products found for a search text. */
public class SearchResponse {
    @SerializedName("query")
    private String query;
    @SerializedName("products")
    private List<com.plateform.api.db.entity.menu.ProductUiDto> mProductUiDtos;

    public String getQuery() { return query; }
    public void setQuery(String query) { this.query = query; }
    /**
     * The two accessors differ in case, setMProductUiDtos and getmProductUiDtos, but both work on
     * the same list.
     */
    public void setMProductUiDtos(List<com.plateform.api.db.entity.menu.ProductUiDto> mProductUiDtos) { this.mProductUiDtos = mProductUiDtos; }

    public List<com.plateform.api.db.entity.menu.ProductUiDto> getmProductUiDtos() { return mProductUiDtos; }
}
