package app.core.common.shared.support.misc;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Resource lookups that work on every API level. */
public final class ResourceCompat {
    private ResourceCompat() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
