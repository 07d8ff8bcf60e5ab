/*
 * Reacts to edits in the failed-order description field by hiding its empty warning, putting back
 * the standard background and re-evaluating the failed-order send button.
 */
package com.sydevan.me.ui.orderstatus;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.kfc.ksa.R;

import app.core.common.shared.support.misc.ResourceCompat;

public final class FailedDescriptionTextWatcher implements TextWatcher {
    public final OrderStatusFragment fragment;

    public FailedDescriptionTextWatcher(OrderStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        OrderStatusFragment fragment = this.fragment;
        // The warning is hidden on every change, including one that leaves the field empty, so
        // showing it again is left to the fragment.
        fragment.tvEmptyDesFailed.setVisibility(View.GONE);
        fragment.etDescriptionFailed.setBackground(ResourceCompat.getDrawable(fragment.getContext(), R.drawable.rating_desc_bg));
        // Uses the failed-order button check, not the one for the regular description form.
        OrderStatusFragment.updateSendFailedButtonState(fragment);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
