/* Stand-in for the CleverTap SDK (the served 7.x AAR no longer has these members): only what the app calls. */
package com.clevertap.android.sdk.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.clevertap.android.sdk.network.DownloadedBitmap;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads an image over HTTP (no CleverTap servers involved). */
public final class HttpBitmapLoader {
    public enum HttpBitmapOperation { DOWNLOAD_INAPP_BITMAP }

    private HttpBitmapLoader() {
    }

    /**
     * The operation is ignored and every kind takes this one plain download, whereas the real
     * loader picks its handling by operation.
     */
    public static DownloadedBitmap getHttpBitmap(HttpBitmapOperation operation, BitmapDownloadRequest request) {
        String path = request.getBitmapPath();
        if (path == null || path.isEmpty()) {
            return new DownloadedBitmap(null, "NO_IMAGE");
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
            try (InputStream in = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                return new DownloadedBitmap(bitmap, bitmap == null ? "DOWNLOAD_FAILED" : "SUCCESS");
            } finally {
                connection.disconnect();
            }
        } catch (java.io.IOException e) {
            return new DownloadedBitmap(null, "DOWNLOAD_FAILED");
        }
    }
}
