/*
 * Builds the order repository and the data-manager holder from the one API client on the app
 * holder, so both use the same client instance.
 */
package app.core.common.shared.support.misc

import com.plateform.api.network.ADPDataManager
import com.plateform.api.repo.OrderAdpRepo

/** What the track-order screen needs: prefs, the order service and the API client. */
class OrderDependencies(@JvmField val appHolder: AppHolder) {
    @JvmField
    val orderService: OrderAdpRepo = OrderAdpRepo(appHolder.apiClient)
    @JvmField
    val apiProvider: ApiProvider = ApiProvider(appHolder.apiClient)

    class ApiProvider(@JvmField val adpDataManager: ADPDataManager)
}
