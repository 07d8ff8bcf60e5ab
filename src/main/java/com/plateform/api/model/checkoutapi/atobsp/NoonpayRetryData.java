/*
 * Response read by Gson with the order id, the payment status as a plain string and not an enum,
 * and a redirection URL; any absent key leaves its field null.
 */
package com.plateform.api.model.checkoutapi.atobsp;

import com.google.gson.annotations.SerializedName;

/** The state of a card payment asked again after a redirect. */
public class NoonpayRetryData {
    @SerializedName("orderId")
    private String orderId;
    /**
     * The status is a free string, so comparing it needs the exact text the response sends.
     */
    @SerializedName("paymentStatus")
    private String paymentStatus;
    @SerializedName("noonpayRedirectionUrl")
    private String noonpayRedirectionUrl;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getPaymentStatus() { return paymentStatus; }
    public void setPaymentStatus(String paymentStatus) { this.paymentStatus = paymentStatus; }
    public String getNoonpayRedirectionUrl() { return noonpayRedirectionUrl; }
    public void setNoonpayRedirectionUrl(String noonpayRedirectionUrl) { this.noonpayRedirectionUrl = noonpayRedirectionUrl; }
}
