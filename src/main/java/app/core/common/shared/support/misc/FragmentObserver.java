package app.core.common.shared.support.misc;

import androidx.lifecycle.Observer;

import com.plateform.api.db.entity.cart.CartTable;
import com.sydevan.me.ui.home.location.dinein.DineInFragment;

import java.util.List;

/** Kind 3: the dine-in screen's cart observer, keeping the current cart items (the first commit's obfuscated `mf`). */
public final class FragmentObserver implements Observer<List<CartTable>> {
    public final int kind;
    private final DineInFragment fragment;

    public FragmentObserver(DineInFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(List<CartTable> items) {
        fragment.cartItems = items;
    }
}
