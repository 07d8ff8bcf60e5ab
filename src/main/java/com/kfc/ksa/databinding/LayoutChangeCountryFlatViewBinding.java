/*
 * Looks up the five views of the flat country row once, at inflation, and exposes them as final
 * fields. inflate builds the root through the base class's inflateRoot with this layout and hands
 * it to the private constructor.
 */
package com.kfc.ksa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.kfc.ksa.R;
import com.pelrolia.sdk.databinding.LoyaltyViewBinding;

/** View binding of layout/layout_change_country_flat_view.xml, written by hand: the views the country list uses. */
public final class LayoutChangeCountryFlatViewBinding extends LoyaltyViewBinding {
    public final View rootLayout;
    public final RadioButton rbSelect;
    public final ImageView ivFlag;
    public final TextView tvCountryName;
    public final TextView tvSubMsg;

    private LayoutChangeCountryFlatViewBinding(View root) {
        super(root);
        // Each lookup searches the inflated root, itself included, and an id the layout lacks
        // leaves its field null.
        rootLayout = root.findViewById(R.id.root_layout);
        rbSelect = root.findViewById(R.id.rb_select);
        ivFlag = root.findViewById(R.id.iv_flag);
        tvCountryName = root.findViewById(R.id.tv_country_name);
        tvSubMsg = root.findViewById(R.id.tv_sub_msg);
    }

    public static LayoutChangeCountryFlatViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new LayoutChangeCountryFlatViewBinding(inflateRoot(inflater, R.layout.layout_change_country_flat_view, parent, attachToParent));
    }
}
