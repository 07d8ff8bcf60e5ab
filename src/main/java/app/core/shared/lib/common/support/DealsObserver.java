/*
 * Turns the deals screen's busy events into loader calls: an unhandled event shows the loader when
 * its data is true and hides it otherwise.
 */
package app.core.shared.lib.common.support;

import androidx.lifecycle.Observer;

import com.plateform.api.model.base.Event;
import com.sydevan.me.ui.home.menu.deals_offers.DealsAndOffersFragment;

/** The deals screen's busy state: true shows the loader, false hides it. */
public class DealsObserver implements Observer<Event<Boolean>> {
    public final DealsAndOffersFragment fragment;
    public final int kind;

    public DealsObserver(DealsAndOffersFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Event<Boolean> event) {
        if (event == null || event.isAlreadyHandled()) {
            return;
        }
        // Boolean.TRUE.equals treats null data as false, so an event carrying null hides the
        // loader rather than failing.
        if (Boolean.TRUE.equals(event.getData())) {
            fragment.showLoading();
        } else {
            fragment.hideLoading();
        }
    }
}
