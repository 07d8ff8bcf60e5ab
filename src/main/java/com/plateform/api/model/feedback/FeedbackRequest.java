/*
 * The body of an order feedback, carrying the order id, a rating, a comment, a reason and the
 * order reference, each serialized by Gson under its own key. The four-argument constructor leaves
 * orderRef null, so setOrderRef must be called when the reference is needed.
 */
package com.plateform.api.model.feedback;

import com.google.gson.annotations.SerializedName;

/** A rating and comment on an order. */
public class FeedbackRequest {
    @SerializedName("orderId")
    private String orderId;
    /**
     * A primitive int, so it is sent as 0 when never set; nothing here enforces a range.
     */
    @SerializedName("rating")
    private int rating;
    @SerializedName("comment")
    private String comment;
    @SerializedName("reason")
    private String reason;
    /** The order's reference (uOrderRef), as the screen shows it. */
    @SerializedName("orderRef")
    private String orderRef;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public int getRating() { return rating; }
    public void setRating(int rating) { this.rating = rating; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public String getReason() { return reason; }
    public void setReason(String reason) { this.reason = reason; }
    public String getOrderRef() { return orderRef; }
    public void setOrderRef(String orderRef) { this.orderRef = orderRef; }

    /**
     * Leaves every string field null and the rating 0.
     */
    public FeedbackRequest() {
    }

    public FeedbackRequest(String orderId, int rating, String comment, String reason) {
        this.orderId = orderId;
        this.rating = rating;
        this.comment = comment;
        this.reason = reason;
    }
}
