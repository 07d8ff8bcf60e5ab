/*
 * Shows orders in a RecyclerView and leaves each row's view to the item factory: create builds a
 * row and bind fills it. submitList replaces the whole list and redraws every row.
 */
package app.core.common.shared.support.misc

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.plateform.api.model.order.OrderHistoryList

/** The recent orders under the track-order form; a tap hands the order to the listener. */
class TrackOrderAdapter(private val itemFactory: OrderItemFactory, private val listener: Listener) :
    RecyclerView.Adapter<TrackOrderAdapter.Holder>() {

    interface Listener {
        fun onOrderSelected(order: OrderHistoryList) {}
    }

    private val orders = ArrayList<OrderHistoryList>()

    fun submitList(list: List<OrderHistoryList>?) {
        // Copies into the adapter's own list, so later changes to the caller's list are not seen.
        // A null list simply empties it.
        orders.clear()
        if (list != null) orders.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(itemFactory.create(parent))

    override fun getItemCount() = orders.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val order = orders[position]
        itemFactory.bind(holder.itemView, order)
        // Set again on each bind, so a recycled row reports the order it shows now, not one it
        // showed earlier.
        holder.itemView.setOnClickListener { listener.onOrderSelected(order) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
