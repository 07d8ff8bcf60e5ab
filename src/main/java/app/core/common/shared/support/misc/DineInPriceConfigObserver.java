/*
 * Reacts to a fetched price config for the selected store. It first stores the fetched config in
 * the repository. It then either hands off to proceedWithMenuChange or applies the menu and
 * confirms the store with order type 4.
 */
package app.core.common.shared.support.misc;

import androidx.lifecycle.Observer;

import com.plateform.api.model.base.Event;
import com.plateform.api.model.dpod.MenuConfigModel;
import com.plateform.api.model.dpod.PriceConfigModel;
import com.sydevan.me.ui.home.location.dinein.DineInFragment;

/**
 * The dine-in screen's price-config observer: a store with other prices goes through the
 * menu-switch path; otherwise the menu is applied and the store confirmed.
 */
public final class DineInPriceConfigObserver implements Observer<Event<PriceConfigModel>> {
    private final DineInFragment fragment;
    private final PriceConfigModel current;
    private final MenuConfigModel menuConfig;

    public DineInPriceConfigObserver(DineInFragment fragment, PriceConfigModel current, MenuConfigModel menuConfig) {
        this.fragment = fragment;
        this.current = current;
        this.menuConfig = menuConfig;
    }

    @Override
    public void onChanged(Event<PriceConfigModel> event) {
        // Stops on a null event, on an event already handled, and when no store is selected, so
        // none of these cases confirms anything.
        if (event == null || event.isAlreadyHandled() || fragment.selectedStore == null) {
            return;
        }
        PriceConfigModel fetched = event.getData();
        if (fetched != null) {
            fragment.viewModel.repository.setPriceConfig(fetched);
        }
        // Taking the switch path needs all of: a current price config name, a fetched one whose
        // name differs ignoring case, and a non-empty cart. For example, "A" against "a" counts as
        // the same, so the store is confirmed directly.
        if (current != null && fetched != null && current.getPriceConfig() != null
                && !current.getPriceConfig().equalsIgnoreCase(fetched.getPriceConfig())
                && fragment.cartItems != null && fragment.cartItems.size() > 0) {
            DineInFragment.proceedWithMenuChange(fragment, false, menuConfig);
            // Returning here keeps the direct menu-apply-and-confirm steps below from also running
            // after the hand-off.
            return;
        }
        fragment.viewModel.setMenuConfig(menuConfig);
        fragment.showProgress();
        fragment.viewModel.confirmStore(fragment.selectedStore, 4, fragment.selectionSource);
    }
}
