/*
 * Receives loyalty potential-earning events for one order and either shows the estimated earnings
 * on the order status screen or hides that section. A usable payload is stored on the fragment
 * before it is displayed, and the order given at construction is passed along with the estimates.
 */
package com.sydevan.me.ui.orderstatus;

import android.view.View;

import com.pelrolia.sdk.common.base_response.Event;
import com.pelrolia.sdk.domain.model.potential_earning.response.LoyaltyPotentialEarningResponse;
import com.plateform.api.model.checkoutapi.OrderInfo;

import app.core.common.shared.support.misc.Observer;

public final class PotentialEarningObserver implements Observer {
    public final OrderStatusFragment fragment;
    public final OrderInfo orderInfo;

    public PotentialEarningObserver(OrderStatusFragment fragment, OrderInfo orderInfo) {
        this.fragment = fragment;
        this.orderInfo = orderInfo;
    }

    @Override
    public final void onChanged(Object event) {
        Event earningEvent = (Event) event;
        OrderStatusFragment fragment = this.fragment;
        // Four checks must all pass: the event is non-null, it is not already handled, its payload
        // is non-null, and the store has loyalty enabled.
        if (earningEvent != null && !earningEvent.isAlreadyHandled() && earningEvent.peekContent() != null &&
                ((LoyaltyPotentialEarningResponse) earningEvent.peekContent()).isStoreEnabled()) {
            fragment.potentialEarningResponse = (LoyaltyPotentialEarningResponse) earningEvent.peekContent();
            LoyaltyPotentialEarningResponse loyaltyPotentialEarningResponse = fragment.potentialEarningResponse;
            // If the stored response has no estimates, nothing is shown and the section's
            // visibility is left as it was.
            if (loyaltyPotentialEarningResponse != null && loyaltyPotentialEarningResponse.getEarnEstimates() != null) {
                fragment.showPotentialEarning(((LoyaltyPotentialEarningResponse) earningEvent.getData()).getEarnEstimates(), this.orderInfo);
            }
        } else {
            // Any failed check, such as a null event, an already handled event or a store with
            // loyalty disabled, hides the earning section.
            fragment.llPotentialEarning.setVisibility(View.GONE);
        }
    }
}
