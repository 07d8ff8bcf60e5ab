/*
 * Copies each new cart list straight into the deals fragment's cartItems, where later coupon
 * checks read it. Nothing else happens on a change, and no copy of the list is made.
 */
package app.core.shared.lib.common.support;

import androidx.lifecycle.Observer;

import com.plateform.api.db.entity.cart.CartTable;
import com.sydevan.me.ui.home.menu.deals_offers.DealsAndOffersFragment;

import java.util.List;

/** The cart's lines, sent with a typed coupon for its check. */
public class CartObserver implements Observer<List<CartTable>> {
    public final DealsAndOffersFragment fragment;
    public final int kind;

    public CartObserver(DealsAndOffersFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(List<CartTable> lines) {
        fragment.cartItems = lines;
    }
}
