/*
 * Gson model that wraps a list of checkout OrderInfo objects read from the JSON key orders; the
 * Java field is named orderList, so only the SerializedName binds the two.
 */
package com.plateform.api.model.order;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A list of orders (e.g. the last order). */
public class OrderListModel {
    @SerializedName("orders")
    private List<com.plateform.api.model.checkoutapi.OrderInfo> orderList;

    public List<com.plateform.api.model.checkoutapi.OrderInfo> getOrderList() { return orderList; }
    public void setOrderList(List<com.plateform.api.model.checkoutapi.OrderInfo> orderList) { this.orderList = orderList; }
}
