/*
 * Observer for the price config fetched for the chosen drive-thru store. It stores the fetched
 * config in the repository, then either hands off to the price-change path or saves the store. The
 * store is saved with its menu config and the type DRIVETHRU.
 */
package com.sydevan.me.ui.home.location.drivethru;

import androidx.lifecycle.Observer;

import com.plateform.api.model.base.Event;
import com.plateform.api.model.dpod.MenuConfigModel;
import com.plateform.api.model.dpod.PriceConfigModel;

/**
 * The chosen store's price config: a price list other than the current one goes through the
 * price-change path; otherwise the store is saved with its menu config.
 */
public class PriceConfigObserver implements Observer<Event<PriceConfigModel>> {
    private final DriveThruFragment fragment;
    private final PriceConfigModel current;
    private final MenuConfigModel menuConfig;

    public PriceConfigObserver(DriveThruFragment fragment, PriceConfigModel current, MenuConfigModel menuConfig) {
        this.fragment = fragment;
        this.current = current;
        this.menuConfig = menuConfig;
    }

    @Override
    public void onChanged(Event<PriceConfigModel> event) {
        // Without a selected store there is nothing to price or save, so the result is dropped.
        if (event == null || event.isAlreadyHandled() || fragment.selectedStore == null) {
            return;
        }
        PriceConfigModel fetched = event.getData();
        if (fetched != null) {
            // The fetched config is stored before the branch, so both paths see it.
            fragment.viewModel.repository.setPriceConfig(fetched);
        }
        // Example: current "A", fetched "B", a cart of 2 items goes to handleMenuConfig and stops;
        // "a" against "A", an empty cart, or a null current config all go on to save.
        if (current != null && fetched != null && current.getPriceConfig() != null
                && !current.getPriceConfig().equalsIgnoreCase(fetched.getPriceConfig())
                && fragment.cartItems != null && fragment.cartItems.size() > 0) {
            DriveThruFragment.handleMenuConfig(fragment, false, menuConfig);
            return;
        }
        // The menu config is set on the view model before the save starts.
        fragment.viewModel.setMenuConfig(menuConfig);
        fragment.showProgress();
        fragment.selectedStore.setAddressType("DRIVETHRU");
        fragment.selectedStore.setAddressSubType("DRIVETHRU");
        // storeSource tells the save how the store was picked, for example "location" from
        // GeoFenceObserver.
        fragment.viewModel.saveStore(fragment.selectedStore, 5, fragment.storeSource);
    }
}
