/*
 * Reacts to the price config fetched for the selected store. It first stores any fetched config in
 * the repository. If the fetched price list differs from the current one and the cart has rows, it
 * hands off to proceedWithMenuCheck; otherwise it sets the menu config, shows the loader and saves
 * the store with order type 1.
 */
package app.shared;

import androidx.lifecycle.Observer;

import com.plateform.api.model.base.Event;
import com.plateform.api.model.dpod.MenuConfigModel;
import com.plateform.api.model.dpod.PriceConfigModel;
import com.sydevan.me.ui.home.location.addlocation.DeliveryPickupFragment;

/**
 * The chosen store's price config: another price list than the current one goes through the
 * store-change check; otherwise the store is saved with its menu config.
 */
public class PriceConfigObserver implements Observer<Event<PriceConfigModel>> {
    private final DeliveryPickupFragment fragment;
    private final PriceConfigModel current;
    private final MenuConfigModel menuConfig;

    public PriceConfigObserver(DeliveryPickupFragment fragment, PriceConfigModel current, MenuConfigModel menuConfig) {
        this.fragment = fragment;
        this.current = current;
        this.menuConfig = menuConfig;
    }

    @Override
    public void onChanged(Event<PriceConfigModel> event) {
        // Null events, events already marked handled and a missing store all return, so the same
        // event is not acted on twice.
        if (event == null || event.isAlreadyHandled() || fragment.selectedStore == null) {
            return;
        }
        PriceConfigModel fetched = event.getData();
        if (fetched != null) {
            // Stored before the comparison, so the repository holds the new config whichever
            // branch follows.
            fragment.pickupViewModel.repository.setPriceConfig(fetched);
        }
        // The comparison ignores case, and a missing current config or price list, a null fetch or
        // an empty cart skip the check: current "A" and fetched "a" save directly, while "A"
        // against "B" with two cart rows goes to the menu check.
        if (current != null && fetched != null && current.getPriceConfig() != null
                && !current.getPriceConfig().equalsIgnoreCase(fetched.getPriceConfig())
                && fragment.cartItems != null && fragment.cartItems.size() > 0) {
            DeliveryPickupFragment.proceedWithMenuCheck(fragment, false, menuConfig);
            return;
        }
        fragment.pickupViewModel.setMenuConfig(menuConfig);
        fragment.showLoader();
        fragment.pickupViewModel.saveSelectedStore(fragment.selectedStore, 1, fragment.selectionSource);
    }
}
