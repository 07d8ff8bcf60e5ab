/*
 * Two static view helpers: hiding the soft keyboard and converting dp to pixels.
 */
package com.sydevan.me.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ViewUtils {
    private ViewUtils() {
    }

    /** Hides the keyboard of the view. */
    public static void close(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int dpToPx(int dp, Context context) {
        // Rounds dp times screen density, e.g. 16 dp at density 2.625 gives 42 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
