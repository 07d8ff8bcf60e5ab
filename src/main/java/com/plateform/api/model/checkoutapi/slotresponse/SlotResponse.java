/*
 * A store id with its list of Slot entries; the list is null, not empty, when the slots key is
 * absent, and storeId reads as 0.
 */
package com.plateform.api.model.checkoutapi.slotresponse;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** The advance-order slots of a store. */
public class SlotResponse {
    @SerializedName("storeId")
    private int storeId;
    @SerializedName("slots")
    private List<Slot> slots;

    public int getStoreId() { return storeId; }
    public void setStoreId(int storeId) { this.storeId = storeId; }
    public List<Slot> getSlots() { return slots; }
    public void setSlots(List<Slot> slots) { this.slots = slots; }
}
