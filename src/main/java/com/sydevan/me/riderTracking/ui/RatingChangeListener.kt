/*
 * Routes rating bar changes on the feedback fragment either to the low-rating listener or to a
 * submission, then logs a click event for the order.
 */
package com.sydevan.me.riderTracking.ui

import android.widget.RatingBar
import androidx.lifecycle.Observer

class RatingChangeListener(private val fragment: RiderTrackingFeedbackFragment) :
    RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        // Ratings of three or less go to the listener; higher ones are submitted directly.
        if (rating <= 3.0f) {
            fragment.listener?.onLowRating(rating, fragment.orderInfo)
        } else {
            fragment.prepareSubmit()
            // The value submitted is the form's rating bar value truncated by toInt, not the
            // rating argument, so 4.5 becomes 4; ratingFormState must be set or !! throws.
            fragment.ratingViewModel?.submitRating(
                fragment.ratingFormState!!.ratingForm.ratingBar.rating.toInt(),
                fragment.orderInfo
            )?.observe(fragment.viewLifecycleOwner, Observer(fragment::onSubmitResult))
        }
        // The event is logged for both branches, but only when orderInfo is set.
        fragment.orderInfo?.let {
            fragment.viewModel?.trackEvent(
                fragment.trackingScreen,
                "ClickedOnRateUs",
                it,
                null,
                null,
                null,
                fragment.trackingCategory
            )
        }
    }
}
