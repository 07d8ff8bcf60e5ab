/*
 * Looks up the views of one country-list row once, when the row is inflated, so the list adapter
 * reads them as fields instead of searching the tree on each bind. inflate creates the root
 * through the base class's inflateRoot and passes it to the private constructor.
 */
package com.kfc.ksa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.kfc.ksa.R;
import com.pelrolia.sdk.databinding.LoyaltyViewBinding;

/** View binding of layout/adpter_change_country_item.xml, written by hand: the views the country list uses. */
public final class AdpterChangeCountryItemBinding extends LoyaltyViewBinding {
    public final View rootLayout;
    public final View clickArea;
    public final View selectedOverlay;
    public final RadioButton rbSelect;
    public final LottieAnimationView lottieTick;
    public final ImageView ivFlag;
    public final TextView tvCountryName;
    public final TextView tvCountryCode;

    private AdpterChangeCountryItemBinding(View root) {
        super(root);
        // findViewById returns null for an id the layout lacks, so a field can be null without any
        // error here.
        rootLayout = root.findViewById(R.id.root_layout);
        clickArea = root.findViewById(R.id.click_area);
        selectedOverlay = root.findViewById(R.id.selected_overlay);
        rbSelect = root.findViewById(R.id.rb_select);
        lottieTick = root.findViewById(R.id.lottie_tick);
        ivFlag = root.findViewById(R.id.iv_flag);
        tvCountryName = root.findViewById(R.id.tv_country_name);
        tvCountryCode = root.findViewById(R.id.tv_country_code);
    }

    public static AdpterChangeCountryItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed through, so the caller decides whether the row joins parent
        // right away.
        return new AdpterChangeCountryItemBinding(inflateRoot(inflater, R.layout.adpter_change_country_item, parent, attachToParent));
    }
}
