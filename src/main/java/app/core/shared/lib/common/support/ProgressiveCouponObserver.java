/*
 * Stores each new progressive coupon response on the deals adapter and redraws the whole list,
 * because any deal row may gain or lose its tier line.
 */
package app.core.shared.lib.common.support;

import androidx.lifecycle.Observer;

import com.plateform.api.model.base.Event;
import com.sydevan.me.data.model.progressive_coupon.ProgressiveCouponResponse;
import com.sydevan.me.ui.home.menu.deals_offers.DealsAndOffersFragment;

/** The progressive coupon arrived: the deals list shows its tier for the cart's amount. */
public class ProgressiveCouponObserver implements Observer<Event<ProgressiveCouponResponse>> {
    public final DealsAndOffersFragment fragment;
    public final int kind;

    public ProgressiveCouponObserver(DealsAndOffersFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Event<ProgressiveCouponResponse> event) {
        // Null and already-handled events leave the adapter alone. A new event carrying null data
        // clears the coupon, so every tier line is hidden.
        if (event == null || event.isAlreadyHandled()) {
            return;
        }
        fragment.dealsAdapter.progressiveCoupon = event.getData();
        fragment.dealsAdapter.notifyDataSetChanged();
    }
}
