/*
 * Reacts to edits in the order-status description field by hiding the empty-description warning,
 * putting back the standard field background and asking the fragment to re-evaluate the send
 * button.
 */
package com.sydevan.me.ui.orderstatus;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.kfc.ksa.R;

import app.core.common.shared.support.misc.ResourceCompat;

public final class DescriptionTextWatcher implements TextWatcher {
    public final OrderStatusFragment fragment;

    public DescriptionTextWatcher(OrderStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        OrderStatusFragment fragment = this.fragment;
        // This runs after every change, including deletions that leave the field empty, so the
        // warning stays hidden until the fragment shows it again.
        fragment.tvEmptyDes.setVisibility(View.GONE);
        fragment.etDescription.setBackground(ResourceCompat.getDrawable(fragment.getContext(), R.drawable.rating_desc_bg));
        // Runs after the views are reset, so the send button is re-evaluated on each edit.
        OrderStatusFragment.updateSendButtonState(fragment);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
