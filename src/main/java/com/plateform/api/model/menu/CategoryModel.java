/*
 * A category's id, name, image and position plus its products, read by Gson. The products are
 * typed as ProductUiDto from the database entity package, so this JSON model depends on that
 * entity type.
 */
package com.plateform.api.model.menu;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A menu category with its products. */
public class CategoryModel {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;
    @SerializedName("position")
    private int position;
    /**
     * The JSON key "products" maps to the field productUiDto, whose accessors carry that name.
     */
    @SerializedName("products")
    private List<com.plateform.api.db.entity.menu.ProductUiDto> productUiDto;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public List<com.plateform.api.db.entity.menu.ProductUiDto> getProductUiDto() { return productUiDto; }
    public void setProductUiDto(List<com.plateform.api.db.entity.menu.ProductUiDto> productUiDto) { this.productUiDto = productUiDto; }
}
