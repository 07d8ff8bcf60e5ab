/*
 * Request body carrying only the order id, which Gson writes under the key orderId.
 */
package com.plateform.api.model.checkoutapi;

import com.google.gson.annotations.SerializedName;

/** Asks for the order status by SMS. */
public class GetSmsRequest {
    @SerializedName("orderId")
    private String orderId;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }

    /**
     * This is the only constructor, so the order id must be known when the request is built.
     */
    public GetSmsRequest(String orderId) {
        this.orderId = orderId;
    }
}
