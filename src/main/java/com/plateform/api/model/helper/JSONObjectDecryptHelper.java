/*
 * Reads typed values out of an order line's JSON object through one private lookup, field, which
 * maps a missing object, a missing key or a JSON null to null. Each getter then turns null into
 * its own default: 0 for numbers and null for strings. isFreeItem and isDiscountedItem build on
 * getPrice.
 */
package com.plateform.api.model.helper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Reads the fields of an order item as the order APIs send it (a JSON object per line). */
public final class JSONObjectDecryptHelper {
    /**
     * One shared instance, created eagerly; the helper holds no state.
     */
    private static final JSONObjectDecryptHelper INSTANCE = new JSONObjectDecryptHelper();

    private JSONObjectDecryptHelper() {
    }

    public static JSONObjectDecryptHelper getInstance() {
        return INSTANCE;
    }

    private static JsonElement field(JsonObject item, String name) {
        JsonElement value = item == null ? null : item.get(name);
        return value == null || value.isJsonNull() ? null : value;
    }

    /** The line's unit price; 0 when it has none. */
    public double getPrice(JsonObject item) {
        JsonElement price = field(item, "price");
        // getAsDouble throws when the value is neither a number nor a numeric string.
        return price == null ? 0 : price.getAsDouble();
    }

    public String getProductId(JsonObject item) {
        JsonElement id = field(item, "productId");
        return id == null ? null : id.getAsString();
    }

    public int getQuantity(JsonObject item) {
        JsonElement quantity = field(item, "quantity");
        return quantity == null ? 0 : quantity.getAsInt();
    }

    public String getName(JsonObject item) {
        JsonElement name = field(item, "name");
        return name == null ? null : name.getAsString();
    }

    /** A line given for free: flagged so, or priced at 0. */
    public boolean isFreeItem(JsonObject item) {
        JsonElement free = field(item, "isFree");
        // A line with no price also counts as free, because getPrice gives 0 for it.
        return (free != null && free.getAsBoolean()) || getPrice(item) == 0;
    }

    /** A line sold under its original price. */
    public boolean isDiscountedItem(JsonObject item) {
        JsonElement original = field(item, "originalPrice");
        // A line with no originalPrice is never discounted. With price 5 and originalPrice 7 it is
        // discounted; with both at 5 it is not.
        return original != null && original.getAsDouble() > getPrice(item);
    }
}
