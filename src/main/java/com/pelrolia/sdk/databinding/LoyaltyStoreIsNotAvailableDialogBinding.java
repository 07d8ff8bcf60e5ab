/*
 * Gives the store-not-available dialog's views to its caller as fields, found once when the
 * binding is made. inflate turns the layout into views with LoyaltyViewBinding.inflateRoot and
 * then calls bind. bind only wraps an existing root, so both routes perform the same lookups.
 */
package com.pelrolia.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolia.sdk.R;

/** View binding of layout/loyalty_store_is_not_available_dialog.xml, written by hand: the views the loyalty code uses. */
public final class LoyaltyStoreIsNotAvailableDialogBinding extends LoyaltyViewBinding {

    public final ImageView ivClose;
    public final TextView tvOops;
    public final TextView tvSubTitle;
    public final TextView tvMsg;
    public final ImageView ivTerms;
    public final TextView tvGotIt;
    public final TextView tvRevertPreviousSelection;

    private LoyaltyStoreIsNotAvailableDialogBinding(View root) {
        super(root);
        ivClose = root.findViewById(R.id.iv_close);
        tvOops = root.findViewById(R.id.tv_oops);
        tvSubTitle = root.findViewById(R.id.tv_sub_title);
        tvMsg = root.findViewById(R.id.tv_msg);
        ivTerms = root.findViewById(R.id.iv_terms);
        tvGotIt = root.findViewById(R.id.tv_got_it);
        tvRevertPreviousSelection = root.findViewById(R.id.tv_revert_previous_selection);
    }

    public static LoyaltyStoreIsNotAvailableDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true the new root is added to parent, so parent must not be null then.
     * The one-argument inflate passes null and false.
     */
    public static LoyaltyStoreIsNotAvailableDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflateRoot(inflater, R.layout.loyalty_store_is_not_available_dialog, parent, attachToParent));
    }

    public static LoyaltyStoreIsNotAvailableDialogBinding bind(View root) {
        return new LoyaltyStoreIsNotAvailableDialogBinding(root);
    }
}
