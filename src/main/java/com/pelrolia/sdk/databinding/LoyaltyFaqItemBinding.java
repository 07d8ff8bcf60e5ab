/*
 * Holds the single detail text view of one FAQ entry, found by id when the binding is made from an
 * inflated or existing root.
 */
package com.pelrolia.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrolia.sdk.R;

/** View binding of layout/loyalty_faq_item.xml, written by hand: the views the loyalty code uses. */
public final class LoyaltyFaqItemBinding extends LoyaltyViewBinding {

    public final TextView tvDetail;

    private LoyaltyFaqItemBinding(View root) {
        super(root);
        tvDetail = root.findViewById(R.id.tv_detail);
    }

    public static LoyaltyFaqItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Hands the inflating to inflateRoot and then calls bind, so inflate and bind set up the field
     * the same way.
     */
    public static LoyaltyFaqItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflateRoot(inflater, R.layout.loyalty_faq_item, parent, attachToParent));
    }

    public static LoyaltyFaqItemBinding bind(View root) {
        return new LoyaltyFaqItemBinding(root);
    }
}
