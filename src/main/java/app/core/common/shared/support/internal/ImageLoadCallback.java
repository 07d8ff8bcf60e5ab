/*
 * A consumer for the cached-ETag lookup. When an entry arrives, it opens the product detail from
 * the tapped view, passing the product's thumbnail URL and that entry.
 */
package app.core.common.shared.support.internal;

import android.view.View;

import com.plateform.api.db.entity.menu.ProductDbDto;
import com.sydevan.me.data.db.entity.ImageEtag;
import com.sydevan.me.ui.home.menu.menu.MenuListFragment;

import io.reactivex.functions.Consumer;

/** A product added on a category page flies to the cart with its cached image. */
public class ImageLoadCallback implements Consumer<ImageEtag> {
    public final MenuListFragment fragment;
    public final View view;
    public final ProductDbDto product;

    public ImageLoadCallback(MenuListFragment fragment, View view, ProductDbDto product) {
        this.fragment = fragment;
        this.view = view;
        this.product = product;
    }

    @Override
    public void accept(ImageEtag etag) {
        // When the fragment has no host, the lookup result is dropped and nothing opens.
        if (fragment.host != null) {
            fragment.host.openProductDetail(view, product.getImageThumbnail(), etag);
        }
    }
}
