/*
 * Hands each product list straight to the fragment's showProducts, skipping emissions that arrive
 * while the fragment has no view.
 */
package app.core.common.shared.support.internal;

import androidx.lifecycle.Observer;

import com.plateform.api.db.entity.menu.ProductUiDto;
import com.sydevan.me.ui.home.menu.menu.MenuListFragment;

import java.util.List;

/** The all-products page's products arrived. */
public class CartItemsObserver implements Observer<List<ProductUiDto>> {
    public final MenuListFragment fragment;
    public final int kind;

    public CartItemsObserver(MenuListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(List<ProductUiDto> products) {
        if (fragment.getView() != null) {
            fragment.showProducts(products);
        }
    }
}
