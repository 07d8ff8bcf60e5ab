package com.sydevan.me.ui.custonviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A checkbox row with its radio options (first child: the checkbox's row; then a CustomRadioGroup). */
public class CustomCheckboxItems extends LinearLayout {
    public CustomCheckboxItems(Context context) {
        super(context);
    }

    public CustomCheckboxItems(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
