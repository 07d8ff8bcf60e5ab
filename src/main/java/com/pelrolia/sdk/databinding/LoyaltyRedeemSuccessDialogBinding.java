/*
 * Holds the views of the redeem-success dialog layout as fields, so dialog code can reach them
 * directly. inflate builds the view tree through LoyaltyViewBinding.inflateRoot and hands the root
 * to bind. bind runs the constructor, which looks up each view once. A caller that already has an
 * inflated root can skip inflation and call bind directly.
 */
package com.pelrolia.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.airbnb.lottie.LottieAnimationView;

import com.pelrolia.sdk.R;

/** View binding of layout/loyalty_redeem_success_dialog.xml, written by hand: the views the loyalty code uses. */
public final class LoyaltyRedeemSuccessDialogBinding extends LoyaltyViewBinding {

    public final ImageView ivClose;
    public final LottieAnimationView lottieView;
    public final TextView tvSuccessMsg;
    public final TextView tvCouponCode;
    public final CardView cvCopy;
    public final ImageView ivCopy;
    public final ConstraintLayout clTimerView;
    public final TextView tvTimerValue;
    public final TextView tvGotIt;

    /**
     * Each lookup is findViewById on the root, which returns null for an id the layout does not
     * contain, so such a field holds null instead of failing here.
     */
    private LoyaltyRedeemSuccessDialogBinding(View root) {
        super(root);
        ivClose = root.findViewById(R.id.iv_close);
        lottieView = root.findViewById(R.id.lottie_view);
        tvSuccessMsg = root.findViewById(R.id.tv_success_msg);
        tvCouponCode = root.findViewById(R.id.tv_coupon_code);
        cvCopy = root.findViewById(R.id.cv_copy);
        ivCopy = root.findViewById(R.id.iv_copy);
        clTimerView = root.findViewById(R.id.cl_timer_view);
        tvTimerValue = root.findViewById(R.id.tv_timer_value);
        tvGotIt = root.findViewById(R.id.tv_got_it);
    }

    public static LoyaltyRedeemSuccessDialogBinding inflate(LayoutInflater inflater) {
        // A null parent and no attachment mean the root stands alone and gets no layout params
        // from a parent.
        return inflate(inflater, null, false);
    }

    public static LoyaltyRedeemSuccessDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflateRoot(inflater, R.layout.loyalty_redeem_success_dialog, parent, attachToParent));
    }

    public static LoyaltyRedeemSuccessDialogBinding bind(View root) {
        return new LoyaltyRedeemSuccessDialogBinding(root);
    }
}
