/*
 * Thin subclass that only passes the image URL to the SDK's BitmapDownloadRequest constructor.
 */
package app.core.common.shared.support.misc;

import com.clevertap.android.sdk.bitmap.BitmapDownloadRequest;

/** A download of an in-app message's image by its URL. */
public final class BitmapRequest extends BitmapDownloadRequest {
    public BitmapRequest(String url) {
        super(url);
    }
}
