/*
 * Caches and forwards the cart's product rows to a search results fragment whenever the observed
 * LiveData emits, storing them in cachedProducts before calling onProductsLoaded, so that method
 * already sees the new cache.
 */
package com.sydevan.me.common;

import androidx.lifecycle.Observer;

import com.plateform.api.db.entity.menu.ProductTableDbDto;
import com.sydevan.me.ui.search.SearchItemFragment;

import java.util.List;

/** The cart's products changed: the results show their new quantities. */
public class TaggedObserver implements Observer<List<ProductTableDbDto>> {
    public final SearchItemFragment fragment;
    public final int kind;

    public TaggedObserver(SearchItemFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(List<ProductTableDbDto> rows) {
        fragment.cachedProducts = rows;
        fragment.onProductsLoaded(rows);
    }
}
