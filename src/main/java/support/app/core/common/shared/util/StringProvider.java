/*
 * Resolves string resources through the Context held by each instance; getInstance builds a new
 * provider on every call, so nothing is cached or shared between callers.
 */
package support.app.core.common.shared.util;

import android.content.Context;

/** Strings of the app's resources (Kotlin-style Companion.getInstance(ctx).getString). */
public class StringProvider {
    public static final Companion Companion = new Companion();
    private final Context context;

    private StringProvider(Context context) {
        this.context = context;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The Context passed here is the one whose resources getString resolves against.
         */
        public StringProvider getInstance(Context context) {
            return new StringProvider(context);
        }
    }
}
