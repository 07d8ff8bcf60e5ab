/*
 * Stores each cart product list on the fragment. It pushes the new quantities into the shown rows
 * only when UI products are already present; otherwise only the stored list changes.
 */
package app.core.common.shared.support.internal;

import androidx.lifecycle.Observer;

import com.plateform.api.db.entity.menu.ProductTableDbDto;
import com.sydevan.me.ui.home.menu.menu.MenuListFragment;

import java.util.List;

/** The cart's products changed: the shown rows take their new quantities. */
public class ProductStateObserver implements Observer<List<ProductTableDbDto>> {
    public final MenuListFragment fragment;
    public final int kind;

    public ProductStateObserver(MenuListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(List<ProductTableDbDto> products) {
        // The list is saved even when nothing is shown yet, so later code that reads
        // fragment.products sees the latest cart state.
        fragment.products = products;
        if (!fragment.productsUi.isEmpty()) {
            fragment.updateProductList(products, true);
        }
    }
}
