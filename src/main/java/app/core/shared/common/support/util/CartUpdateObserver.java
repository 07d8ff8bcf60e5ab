/*
 * A LiveData observer that stores each emitted cart list on LocationFragment.cartItems, replacing
 * the previous reference. A null emission sets the field to null. kind is ignored.
 */
package app.core.shared.common.support.util;

import androidx.lifecycle.Observer;

import com.plateform.api.db.entity.cart.CartTable;
import com.sydevan.me.ui.home.location.addlocation.LocationFragment;

import java.util.List;

/** Keeps the screen's copy of the cart rows. */
public class CartUpdateObserver implements Observer<List<CartTable>> {
    private final LocationFragment fragment;

    public CartUpdateObserver(LocationFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<CartTable> items) {
        fragment.cartItems = items;
    }
}
