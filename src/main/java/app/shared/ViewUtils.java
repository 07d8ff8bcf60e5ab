/*
 * Static helpers for the self-pickup screen: keyboard hiding and unit conversions are forwarded to
 * UiUtils, and the numeric store-code field is set up here.
 */
package app.shared;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import app.core.common.shared.support.helpers.UiUtils;

/** Keyboard, unit and input helpers of the self-pickup screen. */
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

    /** The store-code field takes up to 10 digits. */
    public static void setupInput(EditText field) {
        // a field's own limit (the 3-digit table number) stays
        if (field.getFilters().length == 0) {
            // Only a field with no filters at all gets the 10-character limit; any existing
            // filter, even one unrelated to length, leaves the field without it.
            field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }
        // The number input type is applied in both cases.
        field.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
    }
}
