/*
 * Sets a TextView's text from a string resource, resolved through the provider's instance for the
 * context rather than the context's own resources.
 */
package support.app.core.common.shared.util;

import android.content.Context;
import android.widget.TextView;

public final class LocalizedTextHelper {
    private LocalizedTextHelper() {
    }

    public static void setText(StringProvider.Companion provider, Context context, int resId, TextView view) {
        view.setText(provider.getInstance(context).getString(resId));
    }
}
