/*
 * Stateless helpers that hide the soft keyboard from the focused view and convert between dp, px
 * and sp using the context's display metrics.
 */
package app.core.common.shared.support.helpers;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Keyboard and unit helpers. */
public final class UiUtils {
    private UiUtils() {
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide the keyboard from, so the call is
        // skipped.
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static int dpToPx(int dp, Context context) {
        // The result is rounded to the nearest pixel; for example, 16 dp at a density of 2.0 gives
        // 32 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static float pxToSp(float px, Context context) {
        // scaledDensity includes the user's font scale; for example, 42 px at 3.0 gives 14 sp.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
