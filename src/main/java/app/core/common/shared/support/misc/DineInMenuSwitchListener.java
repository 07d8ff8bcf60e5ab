/*
 * A positive-button handler that, unlike DineInMenuChangeListener, keeps the cart. Instead it sets
 * the fragment's routing flags before confirming the store.
 */
package app.core.common.shared.support.misc;

import com.plateform.api.model.dpod.MenuConfigModel;
import com.sydevan.me.ui.home.location.dinein.DineInFragment;
import com.sydevan.me.util.DialogHelper;

/**
 * Menu-switch dialog of the dine-in screen: accepting applies the new menu and confirms the store,
 * going to the cart instead of checkout (pendingOrderType 1).
 */
public final class DineInMenuSwitchListener implements DialogHelper.ConfirmationListener {
    private final DineInFragment fragment;
    private final MenuConfigModel menuConfig;

    public DineInMenuSwitchListener(DineInFragment fragment, MenuConfigModel menuConfig) {
        this.fragment = fragment;
        this.menuConfig = menuConfig;
    }

    @Override
    public void onPositive() {
        // Without a selected store, nothing is changed, not even the menu config.
        if (fragment.selectedStore == null) {
            return;
        }
        fragment.viewModel.setMenuConfig(menuConfig);
        // DineInStoreConfirmObserver passes isForCheckout and isForCart to the host once the store
        // is saved. These flags must therefore be set before confirmStore is called.
        fragment.isForCheckout = false;
        fragment.isForCart = true;
        fragment.pendingOrderType = 1;
        fragment.showProgress();
        fragment.viewModel.confirmStore(fragment.selectedStore, 4, fragment.selectionSource);
    }
}
