/*
 * A slot as Gson reads it: two long bounds, from and to, and a display label.
 */
package com.plateform.api.model.checkoutapi.slotresponse;

import com.google.gson.annotations.SerializedName;

/** A time slot for an advance order. */
public class Slot {
    /**
     * Both bounds read as 0 when absent; nothing here checks that from comes before to or sets
     * their unit.
     */
    @SerializedName("from")
    private long from;
    @SerializedName("to")
    private long to;
    @SerializedName("label")
    private String label;

    public long getFrom() { return from; }
    public void setFrom(long from) { this.from = from; }
    public long getTo() { return to; }
    public void setTo(long to) { this.to = to; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
}
