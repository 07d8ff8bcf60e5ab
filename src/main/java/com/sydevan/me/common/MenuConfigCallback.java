/*
 * Receives the store's menu config and runs the product search with it.
 */
package com.sydevan.me.common;

import com.plateform.api.db.entity.menu.ProductTableDbDto;
import com.plateform.api.listener.ResponseListener;
import com.plateform.api.model.base.Result;
import com.plateform.api.model.dpod.MenuConfigModel;

import java.util.ArrayList;
import java.util.List;

/** The store's menu config arrived: the search runs with it (no results when it failed). */
public class MenuConfigCallback implements ResponseListener<MenuConfigModel> {
    public final SearchViewModel viewModel;
    public final ObservableData<List<ProductTableDbDto>> results;
    public final MenuConfigModel previous;
    public final String text;

    public MenuConfigCallback(SearchViewModel viewModel, ObservableData<List<ProductTableDbDto>> results,
                              MenuConfigModel previous, String text) {
        this.viewModel = viewModel;
        this.results = results;
        this.previous = previous;
        this.text = text;
    }

    @Override
    public void success(Result<MenuConfigModel> result) {
        // With fresh data the search uses the new config; otherwise it falls back to the config
        // held before the request, which may be null.
        if (result.isSuccessful() && result.getData() != null) {
            // Both branches cap the results at 20 products.
            viewModel.searchProducts(results, result.getData(), text, 20);
        } else {
            viewModel.searchProducts(results, previous, text, 20);
        }
    }
}
