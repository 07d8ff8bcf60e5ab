/*
 * Exposes the welcome reward popup's four views as fields, looked up once from the inflated root.
 * inflate makes the tree from loyalty_welcome_reward_popup via LoyaltyViewBinding.inflateRoot and
 * hands the root to bind. bind only wraps a root the caller already has.
 */
package com.pelrolia.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.cardview.widget.CardView;
import com.airbnb.lottie.LottieAnimationView;

import com.pelrolia.sdk.R;

/** View binding of layout/loyalty_welcome_reward_popup.xml, written by hand: the views the loyalty code uses. */
public final class LoyaltyWelcomeRewardPopupBinding extends LoyaltyViewBinding {

    public final CardView cvContainer;
    public final ImageView ivBanner;
    public final LottieAnimationView lottieBanner;
    public final LinearLayout llRewardsPoints;

    private LoyaltyWelcomeRewardPopupBinding(View root) {
        super(root);
        cvContainer = root.findViewById(R.id.cv_container);
        ivBanner = root.findViewById(R.id.iv_banner);
        lottieBanner = root.findViewById(R.id.lottie_banner);
        llRewardsPoints = root.findViewById(R.id.ll_rewards_points);
    }

    public static LoyaltyWelcomeRewardPopupBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and false, so the root stands alone without a parent's layout
        // params.
        return inflate(inflater, null, false);
    }

    public static LoyaltyWelcomeRewardPopupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflateRoot(inflater, R.layout.loyalty_welcome_reward_popup, parent, attachToParent));
    }

    public static LoyaltyWelcomeRewardPopupBinding bind(View root) {
        return new LoyaltyWelcomeRewardPopupBinding(root);
    }
}
