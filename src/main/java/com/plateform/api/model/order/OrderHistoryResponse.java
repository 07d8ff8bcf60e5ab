/*
 * Gson model of one page of order history: orders holds this page's entries, and currentPage,
 * nextPage and total are the paging numbers a caller uses to ask for the following page.
 */
package com.plateform.api.model.order;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** One page of the user's orders. */
public class OrderHistoryResponse {
    /**
     * Null if the JSON lacks the orders key, because Gson leaves unset object fields null.
     */
    @SerializedName("orders")
    private List<OrderHistoryList> orders;
    @SerializedName("currentPage")
    private int currentPage;
    @SerializedName("nextPage")
    private int nextPage;
    @SerializedName("total")
    private int total;

    public List<OrderHistoryList> getOrders() { return orders; }
    public void setOrders(List<OrderHistoryList> orders) { this.orders = orders; }
    public int getCurrentPage() { return currentPage; }
    public void setCurrentPage(int currentPage) { this.currentPage = currentPage; }
    public int getNextPage() { return nextPage; }
    public void setNextPage(int nextPage) { this.nextPage = nextPage; }
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
}
