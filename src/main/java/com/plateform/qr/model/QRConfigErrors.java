package com.plateform.qr.model;

/** The texts the QR scanner shows for its error cases (from the QR config). */
public class QRConfigErrors {
    private String invalidCodeTitle;
    private String invalidCodeMessage;
    private String serviceUnavailableTitle;
    private String serviceUnavailableMessage;

    public QRConfigErrors() {
    }

    public QRConfigErrors(String invalidCodeTitle, String invalidCodeMessage, String serviceUnavailableTitle,
                          String serviceUnavailableMessage) {
        this.invalidCodeTitle = invalidCodeTitle;
        this.invalidCodeMessage = invalidCodeMessage;
        this.serviceUnavailableTitle = serviceUnavailableTitle;
        this.serviceUnavailableMessage = serviceUnavailableMessage;
    }

    public String getInvalidCodeTitle() { return invalidCodeTitle; }

    public String getInvalidCodeMessage() { return invalidCodeMessage; }

    public String getServiceUnavailableTitle() { return serviceUnavailableTitle; }

    public String getServiceUnavailableMessage() { return serviceUnavailableMessage; }
}
