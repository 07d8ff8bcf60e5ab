/*
 * Receives the order-details result as an Event, keeps its data on the fragment and hides the
 * progress.
 */
package com.sydevan.me.ui.home.profile.orders.orderdetails;

import app.core.common.shared.support.misc.BaseFragment;
import com.plateform.api.model.base.Event;

/** A dispatcher branch's target that the first commit lacks: only the members the branch calls, no layout; nothing opens it. */
public class OrderDetailsFragment extends BaseFragment {
    public Object orderDetails;

    /**
     * Forwards to handleOrderDetails, so both entry points share the same handled check.
     */
    public static void onOrderDetailsEvent(OrderDetailsFragment fragment, Event event) {
        handleOrderDetails(fragment, event);
    }

    /** The order's details arrived: kept, the progress closed. */
    public static void handleOrderDetails(OrderDetailsFragment fragment, Event event) {
        // A null or already handled event changes nothing, and the progress stays shown.
        if (event != null && !event.isAlreadyHandled()) {
            fragment.hideProgress();
            fragment.orderDetails = event.getData();
        }
    }
}
