/*
 * Wraps the image-ETag DAO from the database singleton, so callers get one Maybe per URL. The
 * nested Component holds one provider instance and returns it on every call.
 */
package app.core.common.shared.support.internal;

import com.plateform.api.db.DBManager;
import com.sydevan.me.data.db.entity.ImageEtag;

import io.reactivex.Maybe;

/** Finds the cached ETag of an image URL (empty when the image was never cached). */
public class ImageLoaderProvider {
    public Maybe<ImageEtag> load(String url) {
        return DBManager.DBInstance.INSTANCE.getInstance().imageEtagDao().getByUrl(url);
    }

    /** The app's image services. */
    public static class Component {
        /**
         * Created once along with its component, so every imageLoader call returns this same
         * instance.
         */
        private final ImageLoaderProvider imageLoader = new ImageLoaderProvider();

        public ImageLoaderProvider imageLoader() {
            return imageLoader;
        }
    }
}
