/*
 * Holds two parallel lists of free products that Gson fills from a cart response, one for the
 * user's language and one for English.
 */
package com.plateform.api.model.cartModel;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** Free products a cart may take, in the user's language and in English. */
public class FreeItems {
    @SerializedName("freeItemDbDtoList")
    private List<com.plateform.api.db.entity.menu.ProductDbDto> freeItemDbDtoList;
    @SerializedName("enFreeItemDbDtoList")
    private List<com.plateform.api.db.entity.menu.ProductDbDto> enFreeItemDbDtoList;

    public List<com.plateform.api.db.entity.menu.ProductDbDto> getFreeItemDbDtoList() { return freeItemDbDtoList; }
    public void setFreeItemDbDtoList(List<com.plateform.api.db.entity.menu.ProductDbDto> freeItemDbDtoList) { this.freeItemDbDtoList = freeItemDbDtoList; }
    public List<com.plateform.api.db.entity.menu.ProductDbDto> getEnFreeItemDbDtoList() { return enFreeItemDbDtoList; }
    public void setEnFreeItemDbDtoList(List<com.plateform.api.db.entity.menu.ProductDbDto> enFreeItemDbDtoList) { this.enFreeItemDbDtoList = enFreeItemDbDtoList; }

    /**
     * Gson calls this constructor and then sets both lists from JSON, so any absent key leaves its
     * list null.
     */
    public FreeItems() {
    }

    /** A selection of one free item. */
    public FreeItems(com.plateform.api.db.entity.menu.ProductDbDto item) {
        // Both lists get the very same item object, so the localized and English views stay
        // identical; singletonList is fixed-size, so calling add or remove on either list throws
        // UnsupportedOperationException.
        this.freeItemDbDtoList = java.util.Collections.singletonList(item);
        this.enFreeItemDbDtoList = java.util.Collections.singletonList(item);
    }
}
