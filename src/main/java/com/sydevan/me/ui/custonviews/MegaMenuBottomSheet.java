/*
 * Bottom sheet that must be shown as a child of a MenuFragment: it observes the menu's categories
 * with the view's lifecycle and builds one tappable row per category.
 */
package com.sydevan.me.ui.custonviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.kfc.ksa.R;
import com.plateform.api.model.menu.CategoryModel;
import com.sydevan.me.ui.home.menu.menu.MenuFragment;

import java.util.List;

import app.core.common.shared.support.misc.ObserverSwitch2;

/**
 * The menu screen's category sheet: lists the menu's categories (ObserverSwitch2 kind 0 feeds them
 * from the menu); a tap on one closes the sheet and shows that category's tab.
 */
public class MegaMenuBottomSheet extends BottomSheetDialogFragment {
    public List<CategoryModel> categoryModels;
    LinearLayout llCategories;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottomsheet_mega_menu, container, false);
        llCategories = view.findViewById(R.id.ll_categories);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tied to the view's lifecycle, so observation stops when the sheet's view is destroyed.
        menu().getCategoryAndTags().observe(getViewLifecycleOwner(), new ObserverSwitch2(this, 0));
    }

    private MenuFragment menu() {
        // Throws when the sheet has no parent fragment, and the cast fails when the parent is not
        // a MenuFragment.
        return (MenuFragment) requireParentFragment();
    }

    /** One row per category. */
    public void showCategories() {
        // Requires categoryModels to be set and the view created; clearing first avoids duplicate
        // rows on repeat calls.
        llCategories.removeAllViews();
        for (int i = 0; i < categoryModels.size(); i++) {
            TextView row = new TextView(requireContext());
            row.setText(categoryModels.get(i).getName());
            // Padding is in raw pixels, not dp.
            row.setPadding(0, 24, 0, 24);
            // A copy of i for the click lambda, which needs an effectively final value.
            int position = i;
            row.setOnClickListener(v -> {
                menu().selectTab(position);
                dismiss();
            });
            llCategories.addView(row);
        }
    }
}
