/*
 * Lowers the add-to-cart quantity by one through updateQuantity, reading the current value from
 * the latest event on the view's quantity observable.
 */
package app.lib.shared.common.core.support;

import android.view.View;

import com.sydevan.me.ui.custonviews.AddToCartView;

/** The add-to-cart "-": one less, down to 0. */
public class CartRemoveClickHandler implements View.OnClickListener {
    public final AddToCartView view;
    public final int kind;

    public CartRemoveClickHandler(AddToCartView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // The observable must already hold an event, or getValue() returns null and this line
        // throws.
        int quantity = view.getQuantityObservable().getValue().peekContent().getQuantity();
        // At 0 the click is ignored, so the quantity never goes below 0: a 1 becomes 0, and later
        // clicks do nothing.
        if (quantity > 0) {
            view.updateQuantity(quantity - 1, false, false);
        }
    }
}
