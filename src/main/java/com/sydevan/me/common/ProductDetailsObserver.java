/*
 * Receives the details of a product picked in the search and opens its customization through the
 * host.
 */
package com.sydevan.me.common;

import android.view.View;

import androidx.lifecycle.Observer;

import com.plateform.api.db.entity.cart.CartTable;
import com.plateform.api.db.entity.menu.CustomizationTable;
import com.plateform.api.db.entity.menu.ProductDbDto;
import com.plateform.api.model.base.Result;
import com.sydevan.me.ui.search.SearchItemFragment;

import java.util.List;

/** A found product's details arrived: the host opens it on its customization. */
public class ProductDetailsObserver implements Observer<Result<ProductDbDto>> {
    public final SearchItemFragment fragment;
    public final View view;
    public final int count;
    public final CustomizationTable customization;
    public final List<CartTable> addOns;

    public ProductDetailsObserver(SearchItemFragment fragment, View view, int count, CustomizationTable customization, List<CartTable> addOns) {
        this.fragment = fragment;
        this.view = view;
        this.count = count;
        this.customization = customization;
        this.addOns = addOns;
    }

    @Override
    public void onChanged(Result<ProductDbDto> result) {
        // Progress is hidden for every result, a null one included.
        fragment.hideProgress();
        if (result != null && result.isSuccessful() && result.getData() != null) {
            // Only a successful result with data opens the add-ons screen.
            fragment.hostCallback.showAddOns(result.getData());
        } else if (result != null) {
            // A failed result shows its message; a null result shows nothing.
            fragment.showMessage(result.getMsg());
        }
    }
}
