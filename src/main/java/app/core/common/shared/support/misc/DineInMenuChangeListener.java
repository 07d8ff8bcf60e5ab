/*
 * A dialog callback built with the new menu config; only the positive button acts.
 */
package app.core.common.shared.support.misc;

import com.plateform.api.model.dpod.MenuConfigModel;
import com.sydevan.me.ui.home.location.dinein.DineInFragment;
import com.sydevan.me.util.DialogHelper;

/** Menu-change dialog of the dine-in screen: accepting applies the new menu, empties the cart and confirms the store. */
public final class DineInMenuChangeListener implements DialogHelper.ConfirmationListener {
    private final DineInFragment fragment;
    private final MenuConfigModel menuConfig;

    public DineInMenuChangeListener(DineInFragment fragment, MenuConfigModel menuConfig) {
        this.fragment = fragment;
        this.menuConfig = menuConfig;
    }

    @Override
    public void onPositive() {
        // Without a selected store, nothing happens: the menu config and the cart stay as they
        // were, since confirmStore needs a store.
        if (fragment.selectedStore == null) {
            return;
        }
        fragment.viewModel.setMenuConfig(menuConfig);
        // The cart is emptied before progress is shown. The store is then confirmed with order
        // type 4 and the fragment's selection source.
        fragment.viewModel.clearCart();
        fragment.showProgress();
        fragment.viewModel.confirmStore(fragment.selectedStore, 4, fragment.selectionSource);
    }
}
