/*
 * On the positive button, applies the chosen menu configuration, clears the cart and marks the
 * fragment's selected store as drive-thru. It then asks the view model to save that store with
 * order type 5 and the fragment's store source.
 */
package app.core.common.shared.support.helpers;

import com.plateform.api.model.dpod.MenuConfigModel;
import com.sydevan.me.util.DialogHelper;
import com.sydevan.me.ui.home.location.drivethru.DriveThruFragment;

/** Confirming the menu-change dialog switches the menu, empties the cart and saves the store. */
public class ProceedCallback implements DialogHelper.ConfirmationListener {
    private final DriveThruFragment fragment;
    private final MenuConfigModel menuConfig;

    public ProceedCallback(DriveThruFragment fragment, MenuConfigModel menuConfig) {
        this.fragment = fragment;
        this.menuConfig = menuConfig;
    }

    @Override
    public void onPositiveClick() {
        // Without a selected store nothing changes: the menu and the cart stay as they were.
        if (fragment.selectedStore == null) {
            return;
        }
        fragment.viewModel.setMenuConfig(menuConfig);
        fragment.viewModel.clearCart();
        fragment.showProgress();
        // Both the type and the subtype are set before the save, so the saved store carries the
        // drive-thru type.
        fragment.selectedStore.setAddressType("DRIVETHRU");
        fragment.selectedStore.setAddressSubType("DRIVETHRU");
        fragment.viewModel.saveStore(fragment.selectedStore, 5, fragment.storeSource);
    }
}
