/*
 * Static wrappers that give the self-pickup screen its own names for BasePickupViewModel's texts
 * and analytics. The store-change button labels come from the price-change texts, and
 * non-operational-country events go to the country-popup trackers: one for an address's country
 * code, one for coordinates.
 */
package app.shared;

import app.core.common.shared.support.helpers.BasePickupViewModel;

/** The self-pickup screen's dialog texts and country-popup analytics. */
public final class PickupHelper {
    private PickupHelper() {
    }

    public static String getStoreChangePositiveText() {
        return BasePickupViewModel.getPriceChangePositiveText();
    }

    public static String getStoreChangeNegativeText() {
        return BasePickupViewModel.getPriceChangeNegativeText();
    }

    public static void trackNonOperationalAddress(String source, String countryCode, String screen) {
        BasePickupViewModel.trackCountryPopup(source, countryCode, screen);
    }

    public static void trackNonOperationalLocation(double lat, double lng, String source, String screen) {
        BasePickupViewModel.trackCountryPopupForLocation(lat, lng, source, screen);
    }
}
