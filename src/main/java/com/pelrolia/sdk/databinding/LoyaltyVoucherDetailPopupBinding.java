/*
 * Exposes the voucher detail popup's views, ivCross through ivElementRight, as fields read once
 * from the inflated root. inflate builds the tree from loyalty_voucher_detail_popup through
 * LoyaltyViewBinding.inflateRoot and passes the root to bind, which runs the constructor's
 * lookups. A root inflated elsewhere can go straight to bind, but it must carry these ids or the
 * matching fields stay null.
 */
package com.pelrolia.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelrolia.sdk.R;

/** View binding of layout/loyalty_voucher_detail_popup.xml, written by hand: the views the loyalty code uses. */
public final class LoyaltyVoucherDetailPopupBinding extends LoyaltyViewBinding {

    public final ImageView ivCross;
    public final ImageView ivProduct;
    public final TextView tvProductName;
    public final TextView tvCouponCode;
    public final TextView tvVoucher;
    public final LinearLayout llOfferDetails;
    public final TextView tvViewMore;
    public final TextView tvErrorDesc;
    public final ImageView ivElementLeft;
    public final ConstraintLayout clApplyVoucher;
    /**
     * btnTitle is typed as a TextView and found by R.id.btn_title.
     */
    public final TextView btnTitle;
    public final ImageView ivElementRight;

    /**
     * All lookups run against the one root, and findViewById yields null for any id the layout
     * lacks.
     */
    private LoyaltyVoucherDetailPopupBinding(View root) {
        super(root);
        ivCross = root.findViewById(R.id.iv_cross);
        ivProduct = root.findViewById(R.id.iv_product);
        tvProductName = root.findViewById(R.id.tv_product_name);
        tvCouponCode = root.findViewById(R.id.tv_coupon_code);
        tvVoucher = root.findViewById(R.id.tv_voucher);
        llOfferDetails = root.findViewById(R.id.ll_offer_details);
        tvViewMore = root.findViewById(R.id.tv_view_more);
        tvErrorDesc = root.findViewById(R.id.tv_error_desc);
        ivElementLeft = root.findViewById(R.id.iv_element_left);
        clApplyVoucher = root.findViewById(R.id.cl_apply_voucher);
        btnTitle = root.findViewById(R.id.btn_title);
        ivElementRight = root.findViewById(R.id.iv_element_right);
    }

    public static LoyaltyVoucherDetailPopupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LoyaltyVoucherDetailPopupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflateRoot(inflater, R.layout.loyalty_voucher_detail_popup, parent, attachToParent));
    }

    public static LoyaltyVoucherDetailPopupBinding bind(View root) {
        return new LoyaltyVoucherDetailPopupBinding(root);
    }
}
