/*
 * Holds the app holder for the home screen, and maps the saved address to the order-mode name sent
 * with the menu-config request.
 */
package app.shared.core.common.support.util

import app.core.common.shared.support.misc.AppHolder
import com.plateform.api.model.SavedAddress

/** The home screen's data: preferences and the network client, both from the holder. */
class HomeRepository(val dataProvider: AppHolder) {

    /**
     * The order mode the menu config is asked for, from the saved choice: delivery (2, or nothing
     * saved), pickup at a store or car-hop (1), dine-in (4), drive-thru (5).
     */
    fun buildMenuRequest(address: SavedAddress?): String {
        if (address == null) return "DELIVERY"
        return when (address.deliveryType) {
            // Type 1 splits on the store's sub-type: CARHOP in any case gives CARHOP, and anything
            // else, including a missing store or sub-type, gives STORE.
            1 -> if ("CARHOP".equals(address.store?.addressSubType, ignoreCase = true)) "CARHOP" else "STORE"
            4 -> "DINEIN"
            5 -> "DRIVETHRU"
            else -> "DELIVERY"
        }
    }
}
