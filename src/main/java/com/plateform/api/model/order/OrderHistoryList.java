/*
 * Gson model of one order entry, read from the order-history page and from the track-order call.
 * Each field maps the same-named JSON key, and status is decoded into the nested enum through the
 * SerializedName labels on its constants. The getters and setters only pass values through, with
 * no checks.
 */
package com.plateform.api.model.order;

import com.google.gson.annotations.SerializedName;

/** An order as the order history and track-order lists show it. */
public class OrderHistoryList {
    /** The states of an order; st is the label the backend gives it. */
    public enum OrderStatus {
        /**
         * Gson matches the JSON status string to the SerializedName on each constant, so a label
         * the backend sends that is not listed here decodes as null instead of failing the whole
         * response.
         */
        @SerializedName("PENDING") PENDING("PENDING"),
        @SerializedName("CONFIRMED") CONFIRMED("CONFIRMED"),
        @SerializedName("BEING_PREPARED") BEING_PREPARED("BEING_PREPARED"),
        @SerializedName("READY") READY("READY"),
        @SerializedName("ON_THE_WAY") ON_THE_WAY("ON_THE_WAY"),
        @SerializedName("DELIVERED") DELIVERED("DELIVERED"),
        @SerializedName("FAILURE") FAILURE("FAILURE"),
        @SerializedName("CANCELED") CANCELED("CANCELED");

        /**
         * Holds the same text as the constant's SerializedName label, and getSt returns it;
         * ON_THE_WAY, for example, gives the string ON_THE_WAY, so callers can compare or send it
         * without using name().
         */
        private final String st;

        OrderStatus(String st) {
            this.st = st;
        }

        public String getSt() {
            return st;
        }
    }

    @SerializedName("id")
    private String id;
    @SerializedName("uOrderRef")
    private String uOrderRef;
    @SerializedName("status")
    private OrderStatus status;
    @SerializedName("orderType")
    private String orderType;
    @SerializedName("orderDisplayNumber")
    private String orderDisplayNumber;
    @SerializedName("kioskDisplayNumber")
    private String kioskDisplayNumber;
    /**
     * Kept as a long so values past the int range fit; like every primitive field here, it is left
     * 0 when the key is missing.
     */
    @SerializedName("createdAt")
    private long createdAt;
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("name")
    private String name;
    /**
     * A float, so prices carry binary rounding; 0.1, for example, is stored as a close
     * approximation rather than exactly.
     */
    @SerializedName("productPrice")
    private float productPrice;
    @SerializedName("rating")
    private int rating;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getuOrderRef() { return uOrderRef; }
    public void setuOrderRef(String uOrderRef) { this.uOrderRef = uOrderRef; }
    public OrderStatus getStatus() { return status; }
    public void setStatus(OrderStatus status) { this.status = status; }
    public String getOrderType() { return orderType; }
    public void setOrderType(String orderType) { this.orderType = orderType; }
    public String getOrderDisplayNumber() { return orderDisplayNumber; }
    public void setOrderDisplayNumber(String orderDisplayNumber) { this.orderDisplayNumber = orderDisplayNumber; }
    public String getKioskDisplayNumber() { return kioskDisplayNumber; }
    public void setKioskDisplayNumber(String kioskDisplayNumber) { this.kioskDisplayNumber = kioskDisplayNumber; }
    public long getCreatedAt() { return createdAt; }
    public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }
    public int getQuantity() { return quantity; }
    public void setQuantity(int quantity) { this.quantity = quantity; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public float getProductPrice() { return productPrice; }
    public void setProductPrice(float productPrice) { this.productPrice = productPrice; }
    public int getRating() { return rating; }
    public void setRating(int rating) { this.rating = rating; }
}
