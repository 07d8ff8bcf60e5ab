/*
 * A spinner listener that copies the picked reason into the fragment's label and rechecks the
 * submit button. It relies on fragment.reasons matching the spinner's entries by position.
 */
package com.sydevan.me.ui.feedback;

import android.view.View;
import android.widget.AdapterView;

/**
 * A reason picked in the feedback spinner becomes the reason label. The spinner's own first
 * selection, made when it is laid out, is not a choice and is ignored, so the label keeps its
 * "select reason" placeholder until the user picks.
 */
public final class ReasonSelectedListener implements AdapterView.OnItemSelectedListener {
    private final FeedbackFragment fragment;
    /**
     * Starts false and flips on the first callback. Each spinner needs a new instance, because a
     * reused one would already be past its skip.
     */
    private boolean initialized;

    public ReasonSelectedListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!initialized) {
            initialized = true;
            return;
        }
        // The bounds check lets a position outside fragment.reasons leave the label unchanged. The
        // submit button is still rechecked.
        if (position >= 0 && position < fragment.reasons.size()) {
            fragment.tvSelectReason.setText(fragment.reasons.get(position));
        }
        // Runs for every real pick, including reselection callbacks the spinner delivers, so the
        // button always follows the current label.
        fragment.updateSubmitButton();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
