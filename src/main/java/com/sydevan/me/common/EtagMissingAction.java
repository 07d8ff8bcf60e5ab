/*
 * Runs when the ETag look-up completes empty and still animates the product to the cart.
 */
package com.sydevan.me.common;

import android.view.View;

import com.plateform.api.db.entity.menu.ProductDbDto;
import com.sydevan.me.data.db.entity.ImageEtag;
import com.sydevan.me.ui.search.SearchItemFragment;

import io.reactivex.functions.Action;

/** With no cached ETag the product still flies to the cart, signed "0". */
public class EtagMissingAction implements Action {
    public final View view;
    public final SearchItemFragment fragment;
    public final ProductDbDto product;

    public EtagMissingAction(View view, SearchItemFragment fragment, ProductDbDto product) {
        this.view = view;
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public void run() {
        // Same guards as the found case: no view or no thumbnail means no animation.
        if (fragment.getView() != null && product.getImageThumbnail() != null) {
            // Builds an ETag for the thumbnail with the signature "0", so the image request still
            // gets one.
            fragment.animateImageToCart(view, product.getImageThumbnail(), new ImageEtag(product.getImageThumbnail(), "0"));
        }
    }
}
