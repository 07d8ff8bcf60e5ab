package app.core.common.shared.support.misc;

import com.sydevan.me.ui.home.HomeFragment;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.dpod.PriceConfigCallback;

/**
 * Observer that reacts to price-configuration events on the home screen.
 *
 * <p>When an unhandled {@link PriceConfigCallback} event is received, the handler:
 * <ol>
 *   <li>Resets the stored price configuration if {@code isChange()} is true.</li>
 *   <li>Refreshes the home screen if {@code isHome()} is true.</li>
 * </ol>
 */
public final class PriceConfigObserver implements Observer {

    public final HomeFragment fragment;

    public PriceConfigObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object data) {
        Event event = (Event) data;

        // Already-handled events and events with null data are ignored.
        if (event != null && !event.isAlreadyHandled() && event.getData() != null) {
            PriceConfigCallback callback = (PriceConfigCallback) event.peekContent();

            boolean isChange = callback.isChange();
            HomeFragment f = fragment;
            // The two flags are independent: a change without isHome resets the stored event and
            // does not refresh.
            if (isChange) {
                f.viewModel.repository.getDataSource().priceConfigEvent.reset();
            }

            // The refresh runs after any reset above, so it follows the cleared configuration.
            if (((PriceConfigCallback) event.peekContent()).isHome())
                f.viewModel.refreshHome();
        }
    }
}
