/*
 * An Rx Action run when the cached-ETag lookup completes without a value. It opens the product
 * detail from the tapped view, using the thumbnail URL and an ImageEtag built from that URL with
 * the tag "0".
 */
package app.core.common.shared.support.internal;

import android.view.View;

import com.plateform.api.db.entity.menu.ProductDbDto;
import com.sydevan.me.data.db.entity.ImageEtag;
import com.sydevan.me.ui.home.menu.menu.MenuListFragment;

import io.reactivex.functions.Action;

/** With no cached ETag the product still flies to the cart, signed "0". */
public class ImageErrorCallback implements Action {
    public final MenuListFragment fragment;
    public final int kind;
    public final ProductDbDto product;
    public final View view;

    public ImageErrorCallback(MenuListFragment fragment, int kind, ProductDbDto product, View view) {
        this.fragment = fragment;
        this.kind = kind;
        this.product = product;
        this.view = view;
    }

    @Override
    public void run() {
        // With no host, nothing opens. Building an ImageEtag here gives the detail call the same
        // arguments as when a cached entry is found.
        if (fragment.host != null) {
            fragment.host.openProductDetail(view, product.getImageThumbnail(), new ImageEtag(product.getImageThumbnail(), "0"));
        }
    }
}
