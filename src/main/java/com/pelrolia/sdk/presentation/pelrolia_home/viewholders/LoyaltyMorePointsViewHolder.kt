/*
 * Shows a single alert message row when the widget carries data, and otherwise collapses it to
 * nothing. A tap sends the message that is currently displayed to the listener.
 */
package com.pelrolia.sdk.presentation.pelrolia_home.viewholders

import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelrolia.sdk.common.LoyaltyUtils
import com.pelrolia.sdk.databinding.LoyaltyMorePointsBinding
import com.pelrolia.sdk.domain.model.LoyaltyHomeWidget

internal class LoyaltyMorePointsViewHolder(
    var mBinding: LoyaltyMorePointsBinding,
    val listener: MorePointAlertListener
) :
    LoyaltyHomeViewHolder(mBinding.root) {

    fun bind(data: LoyaltyHomeWidget) {
        // Both branches set the params and the visibility because a recycled holder may arrive in
        // the other state.
        if (data.widgetData != null) {
            val layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // A 12 dp margin is converted to pixels for this screen and applied on all four sides.
            val margin = LoyaltyUtils.dpToPx(12, itemView.context)
            layoutParams.setMargins(margin, margin, margin, margin)
            mBinding.root.layoutParams = layoutParams
            itemView.visibility = View.VISIBLE
            // widgetData must be a SpannableStringBuilder; any other type throws
            // ClassCastException here.
            mBinding.tvMsg.text = (data.widgetData as SpannableStringBuilder)
        } else {
            // Zero-size params together with GONE make the row take no space in the list.
            mBinding.root.layoutParams =
                RecyclerView.LayoutParams(0, 0)
            itemView.visibility = View.GONE
        }
    }

    init {
        itemView.setOnClickListener {
            // The text is read at tap time, so it reports whatever the last bind put into tvMsg.
            listener.alertClicked(mBinding.tvMsg.text.toString())
        }
    }
}
