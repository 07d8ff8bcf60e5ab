/*
 * Takes the order history response, hides the progress and keeps the response on the fragment. A
 * null response is stored as it is.
 */
package com.sydevan.me.ui.home.profile.orders.orderhistory;

import app.core.common.shared.support.misc.BaseFragment;
import com.plateform.api.model.order.OrderHistoryResponse;

/** A dispatcher branch's target that the first commit lacks: only the members the branch calls, no layout; nothing opens it. */
public class OrderHistoryFragment extends BaseFragment {
    public OrderHistoryResponse orderHistory;

    public static void observeListOrderHistory(OrderHistoryFragment fragment, OrderHistoryResponse response) {
        fragment.hideProgress();
        fragment.orderHistory = response;
    }
}
