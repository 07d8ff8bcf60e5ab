/*
 * Keeps the price config the search last used and tells whether a config is still usable.
 */
package com.sydevan.me.common;

import com.plateform.api.model.SavedAddress;
import com.plateform.api.model.dpod.MenuConfigModel;

import app.core.common.shared.support.misc.AppHolder;

/** The store's price configuration the search prices its results with (kept until it expires). */
public class PriceConfigRepository {
    public final AppHolder appComponent;
    /**
     * Kept only in memory; null until setPriceConfig is called.
     */
    private MenuConfigModel priceConfig;

    public PriceConfigRepository(AppHolder appComponent) {
        this.appComponent = appComponent;
    }

    public MenuConfigModel getPriceConfig() {
        return priceConfig;
    }

    public void setPriceConfig(MenuConfigModel priceConfig) {
        this.priceConfig = priceConfig;
    }

    /** The order mode of the saved address (delivery without one). */
    public String getOrderType(SavedAddress address) {
        // A new BaseRepository is built on every call; its menu-config key for the address is the
        // answer.
        return new app.core.shared.lib.common.support.BaseRepository(appComponent).getMenuConfigKey(address);
    }

    /** A config with a price list that has not expired. */
    public static boolean isValid(MenuConfigModel model) {
        // An expiry time of 0 means the config never expires; e.g. expiry 1000 is valid at time
        // 500 and invalid at 2000, and a null price list is never valid.
        return model != null && model.getPriceConfig() != null
                && (model.getExpiryTime() == 0 || model.getExpiryTime() > System.currentTimeMillis());
    }
}
