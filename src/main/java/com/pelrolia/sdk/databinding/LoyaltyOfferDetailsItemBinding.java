/*
 * Holds the detail text view of one offer detail row; built from an inflated or existing root, it
 * sets no text itself.
 */
package com.pelrolia.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrolia.sdk.R;

/** View binding of layout/loyalty_offer_details_item.xml, written by hand: the views the loyalty code uses. */
public final class LoyaltyOfferDetailsItemBinding extends LoyaltyViewBinding {

    public final TextView tvDetail;

    private LoyaltyOfferDetailsItemBinding(View root) {
        super(root);
        // A root without tv_detail leaves tvDetail null, and any later call on it then throws a
        // NullPointerException.
        tvDetail = root.findViewById(R.id.tv_detail);
    }

    public static LoyaltyOfferDetailsItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LoyaltyOfferDetailsItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflateRoot(inflater, R.layout.loyalty_offer_details_item, parent, attachToParent));
    }

    /**
     * Creates a new binding on every call; none is stored on the view.
     */
    public static LoyaltyOfferDetailsItemBinding bind(View root) {
        return new LoyaltyOfferDetailsItemBinding(root);
    }
}
