/*
 * Joins search results with the cart's product quantities for the search list. A ProductViewModel,
 * built on the AppHolder singleton when this model is created, does the work.
 */
package com.sydevan.me.common;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.plateform.api.db.entity.menu.ProductTableDbDto;
import com.plateform.api.db.entity.menu.ProductUiDto;
import com.plateform.api.model.base.Event;

import java.util.HashMap;
import java.util.List;

import app.core.common.shared.support.misc.MenuRepository;
import app.core.common.shared.support.misc.ProductViewModel;
import app.core.common.shared.support.misc.ProductRepository;
import app.core.common.shared.support.misc.AppHolder;

/** The search list's cart quantities: the cart's products by id, joined with the results. */
public class MenuViewModel extends ViewModel {
    public final MenuRepository menuRepository;
    private final ProductViewModel products = new ProductViewModel(new ProductRepository(AppHolder.getInstance()));

    public MenuViewModel(MenuRepository menuRepository) {
        this.menuRepository = menuRepository;
    }

    public HashMap<String, ProductTableDbDto> mapProducts(List<ProductTableDbDto> rows) {
        // Delegates to ProductViewModel to build a product map from the rows.
        return products.mapProducts(rows);
    }

    /**
     * Hands items and map to ProductViewModel.mergeProducts, then returns a new LiveData already
     * holding an Event with that same list, so an observer receives it as soon as it subscribes.
     */
    public LiveData<Event<List<ProductUiDto>>> mergeProducts(List<ProductUiDto> items, HashMap<String, ProductTableDbDto> map) {
        products.mergeProducts(items, map);
        MutableLiveData<Event<List<ProductUiDto>>> merged = new MutableLiveData<>();
        // setValue must run on the main thread, as MutableLiveData requires.
        merged.setValue(new Event<>(items));
        return merged;
    }
}
