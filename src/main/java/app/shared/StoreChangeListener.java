/*
 * Positive-button handler of the store-change dialog: with a store selected it sets the menu
 * config, marks the fragment as saving for the cart rather than checkout, sets pickupState to 1,
 * shows the loader and saves the store with order type 1.
 */
package app.shared;

import com.plateform.api.model.dpod.MenuConfigModel;
import com.sydevan.me.util.DialogHelper;
import com.sydevan.me.ui.home.location.addlocation.DeliveryPickupFragment;

/** Confirming the store-change dialog saves the store for the cart. */
public class StoreChangeListener implements DialogHelper.ConfirmationListener {
    private final DeliveryPickupFragment fragment;
    private final MenuConfigModel menuConfig;

    public StoreChangeListener(DeliveryPickupFragment fragment, MenuConfigModel menuConfig) {
        this.fragment = fragment;
        this.menuConfig = menuConfig;
    }

    @Override
    public void onPositive() {
        // Without a selected store nothing changes, the fragment's flags included.
        if (fragment.selectedStore == null) {
            return;
        }
        fragment.pickupViewModel.setMenuConfig(menuConfig);
        fragment.isForCheckout = false;
        fragment.isForCart = true;
        fragment.pickupState = 1;
        fragment.showLoader();
        fragment.pickupViewModel.saveSelectedStore(fragment.selectedStore, 1, fragment.selectionSource);
    }
}
