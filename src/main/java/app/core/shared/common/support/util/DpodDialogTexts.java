/*
 * Static lookups of the DPOD dialog's button labels, read from string resources through the
 * application instance on each call rather than cached.
 */
package app.core.shared.common.support.util;

import com.kfc.ksa.R;
import com.sydevan.me.App;

/** Button texts of the add-address DPOD dialog. */
public final class DpodDialogTexts {
    private DpodDialogTexts() {
    }

    public static String getPositiveText() {
        return App.instance.getString(R.string.dpod_add_positive);
    }

    public static String getNegativeText() {
        return App.instance.getString(R.string.dpod_add_negative);
    }
}
