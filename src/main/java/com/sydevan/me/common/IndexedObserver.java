/*
 * Receives the search results and refreshes the search screen.
 */
package com.sydevan.me.common;

import androidx.lifecycle.Observer;

import com.plateform.api.db.entity.menu.ProductTableDbDto;
import com.plateform.api.db.entity.menu.ProductUiDto;
import com.sydevan.me.ui.search.SearchItemFragment;

import java.util.ArrayList;
import java.util.List;

/** Search results arrived: they are listed (with the cart's quantities), or the empty state shown. */
public class IndexedObserver implements Observer<List<ProductTableDbDto>> {
    public final SearchItemFragment fragment;
    public final int kind;

    public IndexedObserver(SearchItemFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(List<ProductTableDbDto> rows) {
        // Results arriving after the view is destroyed are ignored.
        if (fragment.getView() == null) {
            return;
        }
        List<ProductUiDto> products = new ArrayList<>();
        // A null list is treated as no results, so the empty state is shown.
        if (rows != null) {
            for (ProductTableDbDto row : rows) {
                ProductUiDto item = new ProductUiDto();
                // Each row's product is wrapped in a fresh ProductUiDto; e.g. 3 rows give 3 items
                // and the empty state is hidden.
                item.setProductDbDto(row.getProductDbDto());
                products.add(item);
            }
        }
        fragment.productList = products;
        // Loading is switched off before the empty state is set.
        fragment.setLoadingState(false);
        fragment.updateEmptyState(products.isEmpty());
        // fragment.cachedProducts, not the list built here, is what goes to onProductsLoaded.
        fragment.onProductsLoaded(fragment.cachedProducts);
    }
}
