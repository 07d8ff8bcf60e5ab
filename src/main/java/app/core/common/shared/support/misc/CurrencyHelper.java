/*
 * Reads the currency from the PrefManager singleton on every call. currencySymbol returns exactly
 * the same string as getCurrency.
 */
package app.core.common.shared.support.misc;

import com.sydevan.me.data.preference.PrefManager;

/** The currency of the selected country, as prices show it. */
public class CurrencyHelper {
    public String getCurrency() {
        return PrefManager.getInstance().getCurrency();
    }

    public String currencySymbol() {
        return getCurrency();
    }
}
