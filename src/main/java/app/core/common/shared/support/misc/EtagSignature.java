/*
 * A Glide cache key built from an image's ETag. The ETag's UTF-8 bytes feed the disk cache key,
 * and equals and hashCode compare the ETag so memory-cache lookups agree with it.
 */
package app.core.common.shared.support.misc;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Signs a cached image with its ETag, so a changed image is loaded again. */
public class EtagSignature implements Key {
    private final String etag;

    public EtagSignature(String etag) {
        // A null ETag becomes "0", so every image without an ETag shares one signature and equals
        // never compares against null.
        this.etag = etag == null ? "0" : etag;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(etag.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EtagSignature && ((EtagSignature) o).etag.equals(etag);
    }

    @Override
    public int hashCode() {
        return etag.hashCode();
    }
}
