/*
 * Collects the bottom sheet's views in one pass of findViewById calls when a binding is built and
 * keeps them as public final fields. The binding never looks views up again after that, so views
 * added later cannot be reached through it.
 */
package com.pelrolia.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelrolia.sdk.R;

/** View binding of layout/loyalty_no_item_added_cart_bottom_sheet.xml, written by hand: the views the loyalty code uses. */
public final class LoyaltyNoItemAddedCartBottomSheetBinding extends LoyaltyViewBinding {

    public final ImageView ivCross;
    public final TextView tvCongratsTitle;
    public final TextView tvWhatNew;
    public final ImageView ivProduct;
    public final TextView tvProductName;
    public final TextView tvOffer;
    /**
     * clPrice and llDetails are containers; their own children have no fields here.
     */
    public final ConstraintLayout clPrice;
    public final LinearLayout llDetails;
    public final TextView tvFaq;
    public final Button btnExploreMenu;

    private LoyaltyNoItemAddedCartBottomSheetBinding(View root) {
        super(root);
        ivCross = root.findViewById(R.id.iv_cross);
        tvCongratsTitle = root.findViewById(R.id.tv_congrats_title);
        tvWhatNew = root.findViewById(R.id.tv_what_new);
        ivProduct = root.findViewById(R.id.iv_product);
        tvProductName = root.findViewById(R.id.tv_product_name);
        tvOffer = root.findViewById(R.id.tv_offer);
        clPrice = root.findViewById(R.id.cl_price);
        llDetails = root.findViewById(R.id.ll_details);
        tvFaq = root.findViewById(R.id.tv_faq);
        // No listener is set here on btnExploreMenu or ivCross; callers add them.
        btnExploreMenu = root.findViewById(R.id.btn_explore_menu);
    }

    public static LoyaltyNoItemAddedCartBottomSheetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LoyaltyNoItemAddedCartBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Same inflating path as the other loyalty bindings: inflateRoot with this sheet's layout
        // id, then bind.
        return bind(inflateRoot(inflater, R.layout.loyalty_no_item_added_cart_bottom_sheet, parent, attachToParent));
    }

    public static LoyaltyNoItemAddedCartBottomSheetBinding bind(View root) {
        return new LoyaltyNoItemAddedCartBottomSheetBinding(root);
    }
}
