/*
 * Gives repositories one shared app holder, with its preferences and API client, and turns a saved
 * address's delivery type into an order-mode key. Subclasses use these getters instead of keeping
 * their own clients.
 */
package app.core.shared.lib.common.support;

import com.plateform.api.model.SavedAddress;
import com.plateform.api.network.ADPDataManager;
import com.sydevan.me.data.preference.PrefManager;

import app.core.common.shared.support.misc.AppHolder;

/** A repository on the app's holder: its preferences and network client. */
public class BaseRepository {
    /**
     * appHolder and appData come from the same constructor argument, so both always point to the
     * same holder.
     */
    public final AppHolder appHolder;
    public final AppHolder appData;

    public BaseRepository(AppHolder appHolder) {
        this.appHolder = appHolder;
        this.appData = appHolder;
    }

    public PrefManager getPreferences() {
        return appHolder.preferences;
    }

    public ADPDataManager getApiClient() {
        return appHolder.getApiClient();
    }

    /** The order mode of the saved address (1 pickup, 2 delivery, 4 dine-in, 5 drive-thru). */
    public String getMenuConfigKey(SavedAddress address) {
        // A missing address gives the same key as an unrecognised type; a type of 2, for example,
        // also falls to DELIVERY.
        if (address == null) {
            return "DELIVERY";
        }
        switch (address.getDeliveryType()) {
            case 1:
                return "TAKEAWAY";
            case 4:
                return "DINEIN";
            case 5:
                return "DRIVETHRU";
            default:
                return "DELIVERY";
        }
    }
}
