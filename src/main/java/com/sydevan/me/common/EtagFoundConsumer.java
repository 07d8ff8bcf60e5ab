/*
 * Receives the cached ETag found for a product's image and starts the fly-to-cart animation with
 * it.
 */
package com.sydevan.me.common;

import android.view.View;

import com.plateform.api.db.entity.menu.ProductDbDto;
import com.sydevan.me.data.db.entity.ImageEtag;
import com.sydevan.me.ui.search.SearchItemFragment;

import io.reactivex.functions.Consumer;

/** A found product flies to the cart with its cached image. */
public class EtagFoundConsumer implements Consumer<ImageEtag> {
    public final SearchItemFragment fragment;
    public final View view;
    public final ProductDbDto product;

    public EtagFoundConsumer(SearchItemFragment fragment, View view, ProductDbDto product) {
        this.fragment = fragment;
        this.view = view;
        this.product = product;
    }

    @Override
    public void accept(ImageEtag etag) {
        // The look-up may finish after the fragment's view is gone; with no view, or a product
        // without a thumbnail, nothing is animated.
        if (fragment.getView() != null && product.getImageThumbnail() != null) {
            fragment.animateImageToCart(view, product.getImageThumbnail(), etag);
        }
    }
}
