/*
 * Holds two sets of error texts. Three are filled from JSON under their SerializedName keys and
 * have setters. Four title and message texts are set only through the second constructor and have
 * getters only. The no-argument constructor leaves all seven null, and Gson uses it when parsing.
 */
package com.plateform.qr.model;

import com.google.gson.annotations.SerializedName;

/** The configurable texts the QR scanner shows for a bad code or a store it can't use. */
public class QRConfigErrors {
    @SerializedName("invalidQr")
    private String invalidQr;
    @SerializedName("storeNotFound")
    private String storeNotFound;
    @SerializedName("serviceNotAvailable")
    private String serviceNotAvailable;
    /**
     * These four have no SerializedName, so Gson maps them by field name, to JSON keys equal to
     * these names.
     */
    private String invalidCodeTitle;
    private String invalidCodeMessage;
    private String serviceUnavailableTitle;
    private String serviceUnavailableMessage;

    /**
     * Needed because declaring the four-argument constructor removes the implicit default one.
     */
    public QRConfigErrors() {
    }

    public QRConfigErrors(String invalidCodeTitle, String invalidCodeMessage, String serviceUnavailableTitle,
                          String serviceUnavailableMessage) {
        this.invalidCodeTitle = invalidCodeTitle;
        this.invalidCodeMessage = invalidCodeMessage;
        this.serviceUnavailableTitle = serviceUnavailableTitle;
        this.serviceUnavailableMessage = serviceUnavailableMessage;
    }

    public String getInvalidQr() { return invalidQr; }
    public void setInvalidQr(String invalidQr) { this.invalidQr = invalidQr; }
    public String getStoreNotFound() { return storeNotFound; }
    public void setStoreNotFound(String storeNotFound) { this.storeNotFound = storeNotFound; }
    public String getServiceNotAvailable() { return serviceNotAvailable; }
    public void setServiceNotAvailable(String serviceNotAvailable) { this.serviceNotAvailable = serviceNotAvailable; }
    public String getInvalidCodeTitle() { return invalidCodeTitle; }
    public String getInvalidCodeMessage() { return invalidCodeMessage; }
    public String getServiceUnavailableTitle() { return serviceUnavailableTitle; }
    public String getServiceUnavailableMessage() { return serviceUnavailableMessage; }
}
