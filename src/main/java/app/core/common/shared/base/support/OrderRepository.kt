/*
 * Supplies the order-status code with the shared app holder and the current user. It also decides
 * whether a fetched order qualifies for click-and-collect from its type, store and status.
 */
package app.core.common.shared.base.support

import app.core.common.shared.support.misc.AppHolder
import com.plateform.api.model.checkoutapi.OrderInfo

/**
 * Order-status data: the app holder (prefs and API client) and the user the orders belong to.
 */
class OrderRepository(@JvmField val appHolder: AppHolder) {
    /** The same holder under the name the status screen's time-zone read uses. */
    @JvmField
    val dataHolder: AppHolder = appHolder

    /**
     * Read from the preferences on every access and not cached, so it always reflects the stored
     * value.
     */
    val userId: String?
        get() = appHolder.prefManager.userId

    /**
     * Click-and-collect applies to a pick-up order whose store is known and that is not finished
     * (confirmed or being prepared).
     */
    fun isClickCollectAvailable(order: OrderInfo?): Boolean {
        if (order == null || order.store == null) return false
        // The order type is matched case-insensitively, so "pickup" and "Takeaway" both count,
        // while a null type matches neither.
        val pickup = "PICKUP".equals(order.orderType, ignoreCase = true) ||
            "TAKEAWAY".equals(order.orderType, ignoreCase = true)
        // Any other status gives false, even for a pick-up order with a store.
        return pickup && (order.status == OrderInfo.OrderStatus.CONFIRMED ||
            order.status == OrderInfo.OrderStatus.BEING_PREPARED)
    }
}
