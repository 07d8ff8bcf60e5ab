/*
 * Binds one step entry, a step label and its detail text, both looked up by id from the root on
 * creation; the binding sets no text itself.
 */
package com.pelrolia.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrolia.sdk.R;

/** View binding of layout/loyalty_how_it_work_item_steps.xml, written by hand: the views the loyalty code uses. */
public final class LoyaltyHowItWorkItemStepsBinding extends LoyaltyViewBinding {

    /**
     * Both fields are TextViews; a root that lacks either id leaves that field null.
     */
    public final TextView tvStep;
    public final TextView tvStepDetails;

    private LoyaltyHowItWorkItemStepsBinding(View root) {
        super(root);
        tvStep = root.findViewById(R.id.tv_step);
        tvStepDetails = root.findViewById(R.id.tv_step_details);
    }

    /**
     * A shorter form with no parent; the caller attaches the root where it belongs.
     */
    public static LoyaltyHowItWorkItemStepsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LoyaltyHowItWorkItemStepsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflateRoot(inflater, R.layout.loyalty_how_it_work_item_steps, parent, attachToParent));
    }

    public static LoyaltyHowItWorkItemStepsBinding bind(View root) {
        return new LoyaltyHowItWorkItemStepsBinding(root);
    }
}
