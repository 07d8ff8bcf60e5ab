/*
 * Copies the reason chosen in a spinner for the regular rating form into its reason label, then
 * re-evaluates that form's send button.
 */
package com.sydevan.me.ui.orderstatus;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

public final class ReasonSelectionListener implements AdapterView.OnItemSelectedListener {
    public final OrderStatusFragment fragment;
    public final ArrayList reasons;

    public ReasonSelectionListener(OrderStatusFragment fragment, ArrayList reasons) {
        this.fragment = fragment;
        this.reasons = reasons;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
        // The position indexes the reasons list directly, so the list must hold the spinner's
        // entries in the same order; a position past its end throws.
        String selectedReason = (String) this.reasons.get(position);
        OrderStatusFragment fragment = this.fragment;
        fragment.tvSelectReason.setText(selectedReason);
        OrderStatusFragment.updateSendButtonState(fragment);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapter) {
    }
}
