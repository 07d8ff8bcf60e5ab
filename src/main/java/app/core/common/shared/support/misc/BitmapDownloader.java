/*
 * Interface whose two default members both return null, so each implementer overrides only the
 * member it serves and leaves the other at null.
 */
package app.core.common.shared.support.misc;

import com.clevertap.android.sdk.network.DownloadedBitmap;

/**
 * Implemented in two shapes: ListPredicate finds a user's index in a held list, NetworkUtils
 * downloads an in-app image; each implements its own member.
 */
public interface BitmapDownloader {
    default Object findUserIndex(Object user) {
        return null;
    }

    default DownloadedBitmap downloadBitmap(String link) {
        return null;
    }
}
