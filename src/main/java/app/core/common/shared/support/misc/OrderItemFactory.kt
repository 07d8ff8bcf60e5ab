/*
 * Builds full-width TextView rows, each showing an order's reference and status as one string.
 */
package app.core.common.shared.support.misc

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.plateform.api.model.order.OrderHistoryList

/** Builds the row of one recent order: its number and status. */
class OrderItemFactory {
    fun create(parent: ViewGroup): View = TextView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Without a reference the id is shown, and without a status the name part is empty, so id 42
     * with no status gives "#42  ".
     */
    fun bind(view: View, order: OrderHistoryList) {
        (view as TextView).text = "#" + (order.getuOrderRef() ?: order.id) + "  " + (order.status?.name ?: "")
    }
}
