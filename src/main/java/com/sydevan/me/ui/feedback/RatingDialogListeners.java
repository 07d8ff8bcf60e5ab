/*
 * Two dialog listeners that pass a fixed star rating to the feedback fragment's listener, together
 * with whether the form is valid. Confirming and cancelling do the same thing, so closing the
 * dialog either way submits the rating.
 */
package com.sydevan.me.ui.feedback;

import com.sydevan.me.util.DialogHelper;

/** Closing the thank-you of a new low rating (1 to 3): the rating goes to the host. */
final class LowRatingDialogListener implements DialogHelper.ConfirmationListener {
    private final FeedbackFragment fragment;
    /**
     * The rating is stored at construction and never changes. The listener does not check its
     * range.
     */
    private final int rating;

    LowRatingDialogListener(FeedbackFragment fragment, int rating) {
        this.fragment = fragment;
        this.rating = rating;
    }

    @Override
    public void onConfirm() {
        // isFormValid is read when the dialog closes, not when it opened, so edits made while the
        // dialog was up count.
        fragment.listener.onRatingSubmitted(rating, fragment.isFormValid());
    }

    @Override
    public void onCancel() {
        // Cancel delegates to confirm, so dismissing the dialog still reports the rating to the
        // host.
        onConfirm();
    }
}

/** Closing the thank-you of a new high rating (4 or 5): the rating goes to the host. */
final class HighRatingDialogListener implements DialogHelper.ConfirmationListener {
    private final FeedbackFragment fragment;
    private final int rating;

    HighRatingDialogListener(FeedbackFragment fragment, int rating) {
        this.fragment = fragment;
        this.rating = rating;
    }

    @Override
    public void onConfirm() {
        // Same path as the low-rating listener: the rating and the form state at close time go to
        // the host.
        fragment.listener.onRatingSubmitted(rating, fragment.isFormValid());
    }

    @Override
    public void onCancel() {
        onConfirm();
    }
}
