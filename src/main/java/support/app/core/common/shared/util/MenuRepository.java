/*
 * Bundles what the menu-detail view model works with: the given DataManager, and a CartRepository
 * built on the app-wide AppHolder instance together with the CartStore that cart exposes.
 */
package support.app.core.common.shared.util;

import android.util.Log;

import com.plateform.api.db.entity.menu.Customization;
import com.plateform.api.db.entity.menu.ProductDbDto;

import app.core.common.shared.support.misc.AppHolder;
import app.core.common.shared.support.misc.CartRepository;
import app.core.common.shared.support.misc.CartStore;

/** The customization screen's data: the preferences, the cart and the product from the backend. */
public class MenuRepository {
    public final DataManager dataManager;
    public final CartStore cartRepository;
    public final CartRepository cart;

    public MenuRepository(DataManager dataManager) {
        this.dataManager = dataManager;
        this.cart = new CartRepository(AppHolder.getInstance());
        // Read from the cart after it is built, so cartRepository and cart.cartRepository always
        // name the same store.
        this.cartRepository = cart.cartRepository;
    }

    public void logAddOnsEvent(Customization customization, ProductDbDto product, String event) {
        // Only the event name and the product id reach the "Analytics" log tag; a null product
        // throws before anything is logged.
        Log.i("Analytics", event + " " + product.getId());
    }
}
