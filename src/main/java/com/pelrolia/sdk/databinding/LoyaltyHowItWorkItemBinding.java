/*
 * Finds an icon, a title, a check box and a LinearLayout by id when a binding is created. The
 * class only holds these references and sets no content, state or listeners.
 */
package com.pelrolia.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrolia.sdk.R;

/** View binding of layout/loyalty_how_it_work_item.xml, written by hand: the views the loyalty code uses. */
public final class LoyaltyHowItWorkItemBinding extends LoyaltyViewBinding {

    public final ImageView ivFaq;
    public final TextView tvFaqTitle;
    public final CheckBox cbSelector;
    public final LinearLayout llFaqSteps;

    private LoyaltyHowItWorkItemBinding(View root) {
        super(root);
        ivFaq = root.findViewById(R.id.iv_faq);
        tvFaqTitle = root.findViewById(R.id.tv_faq_title);
        cbSelector = root.findViewById(R.id.cb_selector);
        // Views added to llFaqSteps later are not fields here; each such child needs its own
        // binding or lookup.
        llFaqSteps = root.findViewById(R.id.ll_faq_steps);
    }

    public static LoyaltyHowItWorkItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent and the attach flag go unchanged to inflateRoot, together with this row's layout
     * id.
     */
    public static LoyaltyHowItWorkItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflateRoot(inflater, R.layout.loyalty_how_it_work_item, parent, attachToParent));
    }

    public static LoyaltyHowItWorkItemBinding bind(View root) {
        return new LoyaltyHowItWorkItemBinding(root);
    }
}
