/*
 * Observes the cart rows and keeps the latest list in the fragment's cartItems field, which
 * PriceConfigObserver reads to decide whether a price-list change needs the menu check.
 */
package app.shared;

import androidx.lifecycle.Observer;

import com.plateform.api.db.entity.cart.CartTable;
import com.sydevan.me.ui.home.location.addlocation.DeliveryPickupFragment;

import java.util.List;

/** Keeps the self-pickup screen's copy of the cart rows. */
public class CartObserver implements Observer<List<CartTable>> {
    private final DeliveryPickupFragment fragment;

    public CartObserver(DeliveryPickupFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<CartTable> items) {
        fragment.cartItems = items;
    }
}
