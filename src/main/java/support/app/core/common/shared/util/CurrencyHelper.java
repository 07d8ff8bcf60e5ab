/*
 * A static shortcut that returns the currency PrefManager holds, with no caching.
 */
package support.app.core.common.shared.util;

import com.sydevan.me.data.preference.PrefManager;

public final class CurrencyHelper {
    private CurrencyHelper() {
    }

    /** The currency of the selected country. */
    public static String getCurrency() {
        return PrefManager.getInstance().getCurrency();
    }
}
