/*
 * Immutable scanner settings. QRCodeReaderView.storeCode accepts a link only when its host equals
 * host in any letter case and its path starts with path. A null host makes it accept any non-blank
 * text.
 */
package com.plateform.qr.model;

/** The QR scanner's settings: the store-link host and path it accepts, and its error texts. */
public class QRConfig {
    private final String host;
    private final String path;
    private final QRConfigErrors errors;

    public QRConfig(String host, String path, QRConfigErrors errors) {
        this.host = host;
        this.path = path;
        this.errors = errors;
    }

    public String getHost() { return host; }

    public String getPath() { return path; }

    public QRConfigErrors getErrors() { return errors; }
}
