/*
 * Routes a rating bar change either to the host's low-rating flow or to a rating submission that
 * is observed by the fragment.
 */
package com.sydevan.me.ui.orderstatus;

import android.widget.RatingBar;

import app.core.common.shared.base.support.FeedbackObserver;

public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final OrderStatusFragment fragment;

    public RatingChangeListener(OrderStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        OrderStatusFragment fragment = this.fragment;
        // Ratings of three or below go to the host together with the order. For example, 3.0 takes
        // this branch and 3.5 is submitted.
        if (rating <= 3.0f) {
            fragment.host.onLowRating(rating, fragment.order);
        } else {
            int i = OrderStatusFragment.DEFAULT_VALUE;
            fragment.showLoader();
            // The bar's value is cast to int, which drops the fraction, so 4.5 is sent as 4. The
            // loader is shown first, and the fragment is the lifecycle owner of the observation.
            fragment.ratingViewModel.submitRating((int) fragment.ratingBar.getRating(), fragment.order)
                                  .observe(fragment, new FeedbackObserver(fragment, 14));
        }
    }
}
