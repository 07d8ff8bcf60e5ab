/*
 * Gives the add-to-cart button's title the same click behaviour as CartAddClickHandler, passing
 * the view and kind through unchanged.
 */
package app.lib.shared.common.core.support;

import com.sydevan.me.ui.custonviews.AddToCartView;

/** The add-to-cart button (its title): one more, as "+". */
public class CartTitleClickHandler extends CartAddClickHandler {
    public CartTitleClickHandler(AddToCartView view, int kind) {
        super(view, kind);
    }
}
