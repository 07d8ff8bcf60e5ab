/*
 * Handles clicks for a list of option items, each pairing a checkbox row with a nested
 * CustomRadioGroup. Ticking a row's box preselects the item's first radio, unticking it clears
 * that item's radios, and a click on a text view drops the last child. Each handled click posts
 * productOptions through checkBoxLiveData. The view tree is assumed, not checked: a clicked row
 * holds its AppCompatCheckBox at index 0 and sits in a LinearLayout whose child at index 1 is a
 * CustomRadioGroup, and other shapes make the casts throw ClassCastException.
 */
package com.sydevan.me.ui.custonviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.plateform.api.model.menu.BundleProductOptions;

import app.core.common.shared.support.lib.EventLiveData;

public class CustomCheckBoxGroup extends LinearLayout implements View.OnClickListener {

    /**
     * Posted after each handled click; observers receive productOptions, not the clicked row.
     */
    public final EventLiveData<BundleProductOptions> checkBoxLiveData = new EventLiveData<>();
    /** The option group the rows show; a change posts it. */
    public BundleProductOptions productOptions;

    public CustomCheckBoxGroup(Context context) {
        super(context);
    }

    public CustomCheckBoxGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCheckBoxGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomCheckBoxGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    public EventLiveData<BundleProductOptions> getCheckBoxLiveData() {
        return checkBoxLiveData;
    }

    @Override
    public final void onClick(View view) {
        // Views that are neither text views nor RelativeLayouts fall through both branches, and
        // nothing is posted for them.
        if (view instanceof AppCompatTextView) {
            // Removes whichever view is currently last among this group's children, not the
            // clicked text view.
            removeViewAt(getChildCount() - 1);
            checkBoxLiveData.emit(productOptions);
            return;
        } else if (view instanceof RelativeLayout) {
            RelativeLayout relativeLayout = (RelativeLayout) view;
            AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) relativeLayout.getChildAt(0);
            LinearLayout checkboxesRadioGroup = (LinearLayout) relativeLayout.getParent();

            // Acts only when the row's item is a direct child of this group: a row whose item is
            // child 2 matches at i = 2, while a row placed elsewhere matches nothing and posts no
            // event.
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) == view.getParent()) {
                    if (appCompatCheckBox.isChecked()) {
                        appCompatCheckBox.setChecked(false);

                        // Unticking the box clears every checked radio in the item's group, so no
                        // choice stays selected under an unticked option.
                        CustomRadioGroup radioGroup = (CustomRadioGroup) checkboxesRadioGroup.getChildAt(1);
                        for (int j = 0; j < radioGroup.getChildCount(); j++) {
                            RadioButton radioButton = (RadioButton) ((RelativeLayout) radioGroup.getChildAt(j)).getChildAt(0);
                            if (radioButton.isChecked()) {
                                radioButton.setChecked(false);
                            }
                        }
                        checkBoxLiveData.emit(productOptions);
                        return;
                    } else {
                        appCompatCheckBox.setChecked(true);

                        CustomRadioGroup radioGroup = (CustomRadioGroup) checkboxesRadioGroup.getChildAt(1);
                        // Ticking the box selects the first radio row if the group has any; an
                        // empty radio group leaves only the checkbox ticked.
                        if (radioGroup.getChildCount() > 0) {
                            RadioButton radioButton = (RadioButton) ((RelativeLayout) radioGroup.getChildAt(0)).getChildAt(0);
                            radioButton.setChecked(true);
                        }
                        checkBoxLiveData.emit(productOptions);
                        return;
                    }
                }
            }
        }
    }
}
