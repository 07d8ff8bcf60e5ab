/*
 * A rating-bar listener. It shows the fragment's reason container for any rating above zero, hides
 * it at zero, and then has the fragment recheck its submit button.
 */
package com.sydevan.me.ui.feedback;

import android.view.View;
import android.widget.RatingBar;

/** The feedback rating: the reason form shows once rated, and the send button follows the form. */
public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    private final FeedbackFragment fragment;

    public RatingChangeListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // fromUser is not checked, so a rating set from code shows or hides the form as well.
        fragment.clReasonContainer.setVisibility(rating > 0 ? View.VISIBLE : View.GONE);
        fragment.updateSubmitButton();
    }
}
