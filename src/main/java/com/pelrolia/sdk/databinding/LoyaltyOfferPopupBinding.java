/*
 * Collects the offer popup's thirteen views with findViewById once, when a binding is made, and
 * keeps them as public final fields. Callers fill in the product, points, offer text, timer and
 * redeem area through these fields without looking views up again.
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

/** View binding of layout/loyalty_offer_popup.xml, written by hand: the views the loyalty code uses. */
public final class LoyaltyOfferPopupBinding extends LoyaltyViewBinding {

    public final ImageView ivCross;
    public final ImageView ivProduct;
    public final TextView tvProductName;
    public final TextView tvRewardsPoints;
    public final TextView tvOffer;
    public final LinearLayout llOfferDetails;
    public final TextView tvViewMore;
    public final TextView tvErrorDesc;
    public final ConstraintLayout clTimerView;
    public final TextView tvTimerValue;
    public final ImageView ivElementLeft;
    public final ConstraintLayout clRedeemOffer;
    public final ImageView ivElementRight;

    /**
     * The fields are assigned in lookup order; a missing id gives null for that field only, and
     * the others still bind.
     */
    private LoyaltyOfferPopupBinding(View root) {
        super(root);
        ivCross = root.findViewById(R.id.iv_cross);
        ivProduct = root.findViewById(R.id.iv_product);
        tvProductName = root.findViewById(R.id.tv_product_name);
        tvRewardsPoints = root.findViewById(R.id.tv_rewards_points);
        tvOffer = root.findViewById(R.id.tv_offer);
        llOfferDetails = root.findViewById(R.id.ll_offer_details);
        tvViewMore = root.findViewById(R.id.tv_view_more);
        tvErrorDesc = root.findViewById(R.id.tv_error_desc);
        clTimerView = root.findViewById(R.id.cl_timer_view);
        tvTimerValue = root.findViewById(R.id.tv_timer_value);
        ivElementLeft = root.findViewById(R.id.iv_element_left);
        clRedeemOffer = root.findViewById(R.id.cl_redeem_offer);
        ivElementRight = root.findViewById(R.id.iv_element_right);
    }

    public static LoyaltyOfferPopupBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the caller decides where the popup's root goes.
        return inflate(inflater, null, false);
    }

    public static LoyaltyOfferPopupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Uses the popup's layout id with inflateRoot and binds the root it returns, so inflate
        // and bind always give the same set of fields.
        return bind(inflateRoot(inflater, R.layout.loyalty_offer_popup, parent, attachToParent));
    }

    /**
     * For a popup layout that was already inflated or included elsewhere; nothing is inflated
     * here.
     */
    public static LoyaltyOfferPopupBinding bind(View root) {
        return new LoyaltyOfferPopupBinding(root);
    }
}
