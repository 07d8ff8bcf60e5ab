/*
 * Sets a TextView's text to a string resource looked up through the provider's instance for the
 * given context.
 */
package com.sydevan.me.common;

import android.content.Context;
import android.widget.TextView;

public final class TextViewUtils {
    private TextViewUtils() {
    }

    public static void setText(ResourceProvider.Companion provider, Context context, int resId, TextView view) {
        view.setText(provider.getInstance(context).getString(resId));
    }
}
