/*
 * An observer that stores each emitted cart list directly in the fragment's cartItems field.
 * DineInPriceConfigObserver later reads that field to check whether the cart is empty.
 */
package app.core.common.shared.support.misc;

import androidx.lifecycle.Observer;

import com.plateform.api.db.entity.cart.CartTable;
import com.sydevan.me.ui.home.location.dinein.DineInFragment;

import java.util.List;

/** The dine-in screen's cart observer: keeps the current cart items. */
public final class DineInCartObserver implements Observer<List<CartTable>> {
    private final DineInFragment fragment;

    public DineInCartObserver(DineInFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<CartTable> items) {
        // There is no view-alive check: the field is written even after the view is gone, and a
        // null list is stored as it is.
        fragment.cartItems = items;
    }
}
