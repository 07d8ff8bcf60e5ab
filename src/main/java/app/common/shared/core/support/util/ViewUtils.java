/*
 * Static facade for the dine-in screen. Keyboard hiding and the dp, px and sp conversions go to
 * the core helpers' UiUtils, and input setup goes to app.shared.ViewUtils. The private constructor
 * keeps the class from being instantiated.
 */
package app.common.shared.core.support.util;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import app.core.common.shared.support.helpers.UiUtils;

/** Keyboard, unit and input helpers of the dine-in screen. */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void hideKeyboard(Activity activity) {
        UiUtils.hideKeyboard(activity);
    }

    public static int dpToPx(int dp, Context context) {
        return UiUtils.dpToPx(dp, context);
    }

    public static float pxToSp(float px, Context context) {
        return UiUtils.pxToSp(px, context);
    }

    public static void configureInput(EditText field) {
        app.shared.ViewUtils.setupInput(field);
    }
}
