/*
 * Gives the dine-in screen the price-change dialog's button texts under menu-switch names. It also
 * forwards country-popup analytics to BasePickupViewModel, keyed either by the chosen country or
 * by a latitude and longitude.
 */
package app.common.shared.core.support.util;

import app.core.common.shared.support.helpers.BasePickupViewModel;

/** The dine-in screen's dialog texts and country-popup analytics. */
public final class PickupHelper {
    private PickupHelper() {
    }

    public static String getMenuSwitchPositiveText() {
        return BasePickupViewModel.getPriceChangePositiveText();
    }

    public static String getMenuSwitchNegativeText() {
        return BasePickupViewModel.getPriceChangeNegativeText();
    }

    public static void logCountryChangeByCity(String source, String country, String screen) {
        BasePickupViewModel.trackCountryPopup(source, country, screen);
    }

    /**
     * The coordinates are passed on as given, without rounding or range checks.
     */
    public static void logCountryChangeByLocation(double lat, double lng, String source, String screen) {
        BasePickupViewModel.trackCountryPopupForLocation(lat, lng, source, screen);
    }
}
