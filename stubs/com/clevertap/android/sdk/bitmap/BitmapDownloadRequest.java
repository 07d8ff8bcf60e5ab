/* Stand-in for the CleverTap SDK (the served 7.x AAR no longer has these members): only what the app calls. */
package com.clevertap.android.sdk.bitmap;

public class BitmapDownloadRequest {
    private final String bitmapPath;

    public BitmapDownloadRequest(String bitmapPath) {
        this.bitmapPath = bitmapPath;
    }

    public String getBitmapPath() {
        return bitmapPath;
    }
}
