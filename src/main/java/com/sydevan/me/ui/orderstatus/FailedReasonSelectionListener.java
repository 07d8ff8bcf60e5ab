/*
 * Copies the reason chosen in a spinner for the failed-order form into its reason label, then
 * re-evaluates the failed-order send button.
 */
package com.sydevan.me.ui.orderstatus;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

public final class FailedReasonSelectionListener implements AdapterView.OnItemSelectedListener {
    public final OrderStatusFragment fragment;
    public final ArrayList reasons;

    public FailedReasonSelectionListener(OrderStatusFragment fragment, ArrayList reasons) {
        this.fragment = fragment;
        this.reasons = reasons;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
        // The position indexes the reasons list directly, so the list must match the spinner's
        // entries in order; a position past its end throws, and so does a non-String entry.
        String selectedReason = (String) this.reasons.get(position);
        OrderStatusFragment fragment = this.fragment;
        fragment.tvSelectReasonFailed.setText(selectedReason);
        OrderStatusFragment.updateSendFailedButtonState(fragment);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapter) {
    }
}
