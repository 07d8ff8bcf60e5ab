/*
 * Gson model of an order's status check: the order id, its status decoded into the checkout
 * OrderInfo.OrderStatus enum rather than OrderHistoryList's own enum, and updatedAt as a long.
 */
package com.plateform.api.model.order;

import com.google.gson.annotations.SerializedName;

/** The current status of an order. */
public class OrderSatusModel {
    @SerializedName("orderId")
    private String orderId;
    @SerializedName("status")
    private com.plateform.api.model.checkoutapi.OrderInfo.OrderStatus status;
    /**
     * Stays 0 when the JSON omits updatedAt.
     */
    @SerializedName("updatedAt")
    private long updatedAt;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public com.plateform.api.model.checkoutapi.OrderInfo.OrderStatus getStatus() { return status; }
    public void setStatus(com.plateform.api.model.checkoutapi.OrderInfo.OrderStatus status) { this.status = status; }
    public long getUpdatedAt() { return updatedAt; }
    public void setUpdatedAt(long updatedAt) { this.updatedAt = updatedAt; }
}
