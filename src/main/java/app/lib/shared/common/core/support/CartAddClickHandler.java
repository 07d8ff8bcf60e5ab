/*
 * Passes the "+" click to AddToCartView.increaseQuantity; no limit is checked here.
 */
package app.lib.shared.common.core.support;

import android.view.View;

import com.sydevan.me.ui.custonviews.AddToCartView;

/** The add-to-cart "+" : one more. */
public class CartAddClickHandler implements View.OnClickListener {
    public final AddToCartView view;
    public final int kind;

    public CartAddClickHandler(AddToCartView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        view.increaseQuantity();
    }
}
