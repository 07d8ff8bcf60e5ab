/*
 * Mirrors each merged product list into the fragment's displayed list and into the adapter,
 * together with its product map. Observers created with completed set to true also stop and hide
 * the shimmer, so only a final load ends the loading placeholder.
 */
package app.core.common.shared.support.internal;

import androidx.lifecycle.Observer;

import com.plateform.api.db.entity.menu.ProductUiDto;
import com.sydevan.me.ui.home.menu.menu.MenuListFragment;

import java.util.ArrayList;
import java.util.List;

/** The merged products of a category page: shown, and the shimmer stopped once loading is done. */
public class ProductsObserver implements Observer<List<ProductUiDto>> {
    public final MenuListFragment fragment;
    public final boolean completed;

    public ProductsObserver(MenuListFragment fragment, boolean completed) {
        this.fragment = fragment;
        this.completed = completed;
    }

    @Override
    public void onChanged(List<ProductUiDto> products) {
        fragment.displayedProducts.clear();
        fragment.displayedProducts.addAll(products);
        // A fresh ArrayList is passed, so the adapter's list is separate from displayedProducts,
        // which is cleared on the next emission.
        fragment.adapter.updateItems(new ArrayList<>(products), fragment.productMap);
        if (completed) {
            fragment.stopShimmer();
            fragment.setShimmerVisible(false);
        }
    }
}
