/* Stand-in for the CleverTap SDK (the served 7.x AAR no longer has these members): only what the app calls. */
package com.clevertap.android.sdk.network;

import android.graphics.Bitmap;

/** A downloaded image, or null with the reason. */
public class DownloadedBitmap {
    public final Bitmap bitmap;
    public final String status;

    public DownloadedBitmap(Bitmap bitmap, String status) {
        this.bitmap = bitmap;
        this.status = status;
    }
}
