/*
 * Read-only holder with no setters or constructor, so both fields stay null unless set
 * reflectively.
 */
package com.plateform.qr.model;

import com.plateform.api.model.address.Store;

/** The answer to a submitted QR text: the store and the table number it names. */
public class QRSubmitResponse {
    private Store store;
    private String tableNumber;

    public Store getStore() { return store; }
    public String getTableNumber() { return tableNumber; }
}
