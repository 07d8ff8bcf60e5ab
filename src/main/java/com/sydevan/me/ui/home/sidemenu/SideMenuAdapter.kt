/*
 * Shows one row per string in items, using the side-menu row layout, and reports taps to the
 * listener by adapter position.
 */
package com.sydevan.me.ui.home.sidemenu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.kfc.ksa.R

/** The side menu's rows; a tap reports the row's position. */
class SideMenuAdapter(
    private val loggedIn: Boolean,
    private val items: Array<String>,
    private val listener: OnMenuItemClickListener
) : RecyclerView.Adapter<SideMenuAdapter.MenuViewHolder>() {

    interface OnMenuItemClickListener {
        fun onMenuItemSelected(position: Int)
    }

    class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! throws when the row is created if the layout has no title view, rather than
         * failing later at bind.
         */
        val title: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_menu_title)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder =
        MenuViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_side_menu, parent, false))

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        holder.title.text = items[position]
        holder.itemView.setOnClickListener {
            // The position is read at click time, not captured at bind, because rows can move
            // after binding. For example, after a row above is removed, the bound position would
            // point at the next item.
            val current = holder.bindingAdapterPosition
            // NO_POSITION means the row is being removed or is not laid out, so the tap is
            // dropped.
            if (current != RecyclerView.NO_POSITION) listener.onMenuItemSelected(current)
        }
    }

    override fun getItemCount(): Int = items.size
}
