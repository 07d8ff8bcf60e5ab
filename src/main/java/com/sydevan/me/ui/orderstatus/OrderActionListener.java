/*
 * Handles the answer to a confirmation dialog on the order status screen. Retry asks the
 * fragment's host to call the store phone number, and skip does nothing.
 */
package com.sydevan.me.ui.orderstatus;

import com.sydevan.me.util.DialogHelper;

public final class OrderActionListener implements DialogHelper.ConfirmationListener {
    public final OrderStatusFragment fragment;

    public OrderActionListener(OrderStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRetry() {
        OrderStatusFragment fragment = this.fragment;
        fragment.host.callStore(fragment.storePhone);
    }

    @Override
    public final void onSkip() {
    }
}
