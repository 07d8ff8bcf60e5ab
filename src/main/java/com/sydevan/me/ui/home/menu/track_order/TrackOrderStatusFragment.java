/*
 * Keeps the order-tracking screen's state in public fields: the loading flag, the rating feedback,
 * the order and its status. Failures are handed to the base fragment's handler.
 */
package com.sydevan.me.ui.home.menu.track_order;

import app.core.common.shared.support.misc.BaseFragment;
import com.plateform.api.db.entity.rating.RatingFeedback;
import com.plateform.api.model.base.FailureResponse;
import com.plateform.api.model.checkoutapi.OrderInfo;

/** A dispatcher branch's target that the first commit lacks: only the members the branch calls, no layout; nothing opens it. */
public class TrackOrderStatusFragment extends BaseFragment {
    public boolean loading;
    public RatingFeedback ratingFeedback;
    public OrderInfo orderInfo;
    public Object orderStatus;

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void showRatingFeedback(RatingFeedback feedback) {
        ratingFeedback = feedback;
    }

    public void bindOrderStatus() {
        // Recomputed from orderInfo on each call, so orderInfo must be set first. With no order,
        // the status becomes null.
        orderStatus = orderInfo == null ? null : orderInfo.getStatus();
    }

    public void showFailure(FailureResponse failure) {
        handleFailure(failure);
    }
}
