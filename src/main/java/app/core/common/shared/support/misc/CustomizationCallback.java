/*
 * Reacts to the three outcomes of a product customization dialog opened from the menu list, using
 * the tap coordinates, quantity change, product, customization table and view captured when the
 * dialog opened. Dismissal only clears the fragment's sheet reference. Choosing the default resets
 * the product's customization before updating the cart quantity with no option map. Choosing an
 * option updates the quantity with that map before applying it. Both choices end by reloading the
 * product image into the captured view.
 */
package app.core.common.shared.support.misc;

import android.view.View;

import com.sydevan.me.data.model.QuantityChange;
import com.sydevan.me.ui.home.menu.menu.MenuListFragment;
import com.sydevan.me.util.DialogHelper;
import com.plateform.api.db.entity.menu.CustomizationTable;
import com.plateform.api.db.entity.menu.ProductDbDto;

import java.util.HashMap;
import java.util.List;

public final class CustomizationCallback implements DialogHelper.CustomizationListener {
    public final ProductDbDto product;
    public final CustomizationTable customizationTable;
    public final MenuListFragment fragment;
    public final float x;
    public final float y;
    public final QuantityChange quantityChange;
    public final List items;
    public final View view;

    public CustomizationCallback(MenuListFragment menuListFragment, float x, float y, QuantityChange quantityChange, ProductDbDto productDbDto, CustomizationTable customizationTable, List list, View view) {
        this.fragment = menuListFragment;
        this.x = x;
        this.y = y;
        this.quantityChange = quantityChange;
        this.product = productDbDto;
        this.customizationTable = customizationTable;
        this.items = list;
        this.view = view;
    }

    @Override
    public void onDismissed() {
        // Only the fragment's bottomSheet field is cleared here; the cart and quantity stay as
        // they were.
        this.fragment.bottomSheet = null;
    }

    @Override
    public void onDefaultSelected() {
        // The reset has to come before updateQuantity, so the quantity change is recorded against
        // the uncustomized product; the null last argument marks that no option map applies.
        CartViewModel cartViewModel;
        CartViewModel viewModel;
        QuantityChange quantityChange;
        ProductDbDto productDbDto;
        CustomizationTable customizationTable;
        cartViewModel = this.fragment.viewModel;
        ProductDbDto selectedProduct = this.product;
        cartViewModel.resetCustomization(selectedProduct);
        viewModel = this.fragment.viewModel;
        float x = this.x;
        float y = this.y;
        quantityChange = this.quantityChange;
        productDbDto = this.product;
        customizationTable = this.customizationTable;
        viewModel.updateQuantity(x, y, quantityChange, productDbDto, customizationTable, null);
        this.fragment.loadProductImage(this.view, selectedProduct);
    }

    @Override
    public void onCustomizationSelected(HashMap selectedOption) {
        CartViewModel cartViewModel;
        CartViewModel viewModel;
        QuantityChange quantityChange;
        ProductDbDto productDbDto;
        CustomizationTable customizationTable;
        // The order is the reverse of the default path: the quantity is updated with the chosen
        // option map first, and applyCustomization runs after it on the same product.
        cartViewModel = this.fragment.viewModel;
        float x = this.x;
        float y = this.y;
        quantityChange = this.quantityChange;
        productDbDto = this.product;
        customizationTable = this.customizationTable;
        cartViewModel.updateQuantity(x, y, quantityChange, productDbDto, customizationTable, selectedOption);
        viewModel = this.fragment.viewModel;
        ProductDbDto selectedProduct = this.product;
        viewModel.applyCustomization(selectedProduct, selectedOption);
        this.fragment.loadProductImage(this.view, selectedProduct);
    }
}
