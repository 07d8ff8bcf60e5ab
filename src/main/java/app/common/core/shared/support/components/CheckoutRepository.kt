package app.common.core.shared.support.components

import app.core.common.shared.support.misc.AppHolder

import com.plateform.api.model.SavedAddress
import com.plateform.api.repo.OrderAdpRepo

/**
 * The checkout's data access (work in progress): the app holder's prefs and API client, reached
 * by the screen under several names (localSource, localStore, dataManager, storeHolder, ...).
 */
class CheckoutRepository(@JvmField val appHolder: AppHolder) {
    @JvmField val localSource: AppHolder = appHolder
    @JvmField val appData: AppHolder = appHolder
    @JvmField val localStore: AppHolder = appHolder
    @JvmField val localDataSource: AppHolder = appHolder
    @JvmField val dataManager: AppHolder = appHolder
    @JvmField val storeHolder: AppHolder = appHolder
    @JvmField val preferenceRepository: AppHolder = appHolder
    @JvmField val coreDataManager: AppHolder = appHolder
    @JvmField val orderRepo: OrderAdpRepo = OrderAdpRepo(appHolder.apiClient)

    fun getAppLanguage(): String = appHolder.prefManager.language ?: "En"

    /** The order mode the server expects for the saved address's delivery type. */
    fun getOrderMode(address: SavedAddress?): String = when (address?.deliveryType) {
        1 -> "DELIVERY"
        2 -> "PICKUP"
        3 -> "CARHOP"
        4 -> "DINEIN"
        5 -> "DRIVETHRU"
        else -> "DELIVERY"
    }
}
