package app.core.common.shared.support.misc;

import android.content.Context;
import android.widget.TextView;

public final class PrefUtils {
    private PrefUtils() {
    }

    /** Sets a string resource of the app's language on the text view. */
    public static void setText(GlideOptionsBuilder.Companion provider, Context context, int resId, TextView view) {
        view.setText(provider.getInstance(context).getString(resId));
    }
}
