/*
 * A single-choice group of radio rows. A click on a row checks that row's RadioButton and unchecks
 * the others, and a click on a text view removes the last child; both post productOptions through
 * radioGroupLiveData. Inside a CustomCheckboxItems, choosing a radio also ticks the item's
 * checkbox, which keeps it consistent with CustomCheckBoxGroup preselecting a radio when the box
 * is ticked.
 */
package com.sydevan.me.ui.custonviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.plateform.api.model.menu.BundleProductOptions;

import app.core.common.shared.support.lib.EventLiveData;

public class CustomRadioGroup extends LinearLayout implements View.OnClickListener {
    public final EventLiveData<BundleProductOptions> radioGroupLiveData = new EventLiveData<>();
    /** The option group the rows show; a choice posts it. */
    public BundleProductOptions productOptions;

    public CustomRadioGroup(Context context) {
        super(context);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    public EventLiveData<BundleProductOptions> getRadioGroupLiveData() {
        return radioGroupLiveData;
    }

    @Override
    public final void onClick(View view) {
        if (view instanceof RelativeLayout) {
            if (getParent() instanceof CustomCheckboxItems) {
                // The parent's child 0 must be a RelativeLayout whose child 0 is the
                // AppCompatCheckBox; any other shape makes these casts throw ClassCastException.
                RelativeLayout relativeLayout = (RelativeLayout) ((LinearLayout) getParent()).getChildAt(0);
                AppCompatCheckBox checkbox = (AppCompatCheckBox) relativeLayout.getChildAt(0);
                checkbox.setChecked(true);
                // the row's checkbox is on; the radio is chosen below
            }
            // Each radio is set to whether its row is the clicked view, which gives single
            // selection: with three rows and the second clicked, they end as false, true, false.
            // Children that are not RelativeLayouts are left as they are.
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof RelativeLayout) {
                    ((android.widget.RadioButton) ((RelativeLayout) getChildAt(i)).getChildAt(0)).setChecked(getChildAt(i) == view);
                }
            }
            radioGroupLiveData.emit(productOptions);
            return;
        }

        if (view instanceof AppCompatTextView) {

            // Drops the last child of this group, not the clicked text view itself.
            removeViewAt(getChildCount() - 1);
            radioGroupLiveData.emit(productOptions);
            return;
        }
    }
}
