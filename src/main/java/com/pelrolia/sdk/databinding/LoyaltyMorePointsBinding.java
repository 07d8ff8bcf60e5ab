/*
 * Gives typed access to the message text view of the more-points layout, found by id once when the
 * binding is built.
 */
package com.pelrolia.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrolia.sdk.R;

/** View binding of layout/loyalty_more_points.xml, written by hand: the views the loyalty code uses. */
public final class LoyaltyMorePointsBinding extends LoyaltyViewBinding {

    public final TextView tvMsg;

    private LoyaltyMorePointsBinding(View root) {
        super(root);
        tvMsg = root.findViewById(R.id.tv_msg);
    }

    public static LoyaltyMorePointsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes this layout's id and the caller's parent and attach flag to inflateRoot, then binds
     * the root it returns.
     */
    public static LoyaltyMorePointsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflateRoot(inflater, R.layout.loyalty_more_points, parent, attachToParent));
    }

    public static LoyaltyMorePointsBinding bind(View root) {
        return new LoyaltyMorePointsBinding(root);
    }
}
