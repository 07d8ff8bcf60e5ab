/*
 * Positive-button handler of the menu-change dialog. With a store selected, it sets the given menu
 * config, empties the cart, shows the loader and hands the store to saveSelectedStore with order
 * type 1 and the fragment's selection source.
 */
package app.shared;

import com.plateform.api.model.dpod.MenuConfigModel;
import com.sydevan.me.util.DialogHelper;
import com.sydevan.me.ui.home.location.addlocation.DeliveryPickupFragment;

/** Confirming the menu-change dialog switches the menu, empties the cart and saves the store. */
public class MenuChangeListener implements DialogHelper.ConfirmationListener {
    private final DeliveryPickupFragment fragment;
    private final MenuConfigModel menuConfig;

    public MenuChangeListener(DeliveryPickupFragment fragment, MenuConfigModel menuConfig) {
        this.fragment = fragment;
        this.menuConfig = menuConfig;
    }

    @Override
    public void onPositive() {
        // Without a selected store nothing happens, so the cart is never emptied unless a store
        // can be saved.
        if (fragment.selectedStore == null) {
            return;
        }
        fragment.pickupViewModel.setMenuConfig(menuConfig);
        fragment.pickupViewModel.clearCart();
        fragment.showLoader();
        fragment.pickupViewModel.saveSelectedStore(fragment.selectedStore, 1, fragment.selectionSource);
    }
}
