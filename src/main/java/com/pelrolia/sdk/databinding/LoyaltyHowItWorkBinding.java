/*
 * Finds a close icon and a RecyclerView by id when created. The RecyclerView gets no adapter or
 * layout manager here, and it shows no items until the caller sets both.
 */
package com.pelrolia.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrolia.sdk.R;

/** View binding of layout/loyalty_how_it_work.xml, written by hand: the views the loyalty code uses. */
public final class LoyaltyHowItWorkBinding extends LoyaltyViewBinding {

    public final ImageView ivClose;
    public final RecyclerView rvFaq;

    private LoyaltyHowItWorkBinding(View root) {
        super(root);
        ivClose = root.findViewById(R.id.iv_close);
        rvFaq = root.findViewById(R.id.rv_faq);
    }

    public static LoyaltyHowItWorkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LoyaltyHowItWorkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflateRoot(inflater, R.layout.loyalty_how_it_work, parent, attachToParent));
    }

    /**
     * bind wraps a root that is already inflated, such as one inside a parent layout; it inflates
     * nothing.
     */
    public static LoyaltyHowItWorkBinding bind(View root) {
        return new LoyaltyHowItWorkBinding(root);
    }
}
