/*
 * Looks up the dialog's six views by id, once, when a binding is made. All three factory methods
 * end in the private constructor, so every field of a binding comes from the same root view.
 */
package com.pelrolia.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolia.sdk.R;

/** View binding of layout/loyalty_failure_dialog.xml, written by hand: the views the loyalty code uses. */
public final class LoyaltyFailureDialogBinding extends LoyaltyViewBinding {

    public final ImageView ivClose;
    public final TextView tvOops;
    public final TextView tvSubTitle;
    public final TextView tvMsg;
    public final TextView tvTerms;
    public final TextView tvGotIt;

    private LoyaltyFailureDialogBinding(View root) {
        super(root);
        // findViewById returns null for an id that is not under the given root, so a root from
        // another layout gives null fields here rather than an error.
        ivClose = root.findViewById(R.id.iv_close);
        tvOops = root.findViewById(R.id.tv_oops);
        tvSubTitle = root.findViewById(R.id.tv_sub_title);
        tvMsg = root.findViewById(R.id.tv_msg);
        tvTerms = root.findViewById(R.id.tv_terms);
        tvGotIt = root.findViewById(R.id.tv_got_it);
    }

    public static LoyaltyFailureDialogBinding inflate(LayoutInflater inflater) {
        // No parent and no attaching; the caller places the binding's root view itself.
        return inflate(inflater, null, false);
    }

    public static LoyaltyFailureDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflateRoot(inflater, R.layout.loyalty_failure_dialog, parent, attachToParent));
    }

    public static LoyaltyFailureDialogBinding bind(View root) {
        return new LoyaltyFailureDialogBinding(root);
    }
}
