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

    public String getInvalidQr() { return invalidQr; }
    public void setInvalidQr(String invalidQr) { this.invalidQr = invalidQr; }
    public String getStoreNotFound() { return storeNotFound; }
    public void setStoreNotFound(String storeNotFound) { this.storeNotFound = storeNotFound; }
    public String getServiceNotAvailable() { return serviceNotAvailable; }
    public void setServiceNotAvailable(String serviceNotAvailable) { this.serviceNotAvailable = serviceNotAvailable; }
}
