/*
 * Binds each LoyaltyFaqList entry to a LoyaltyHowItWorkViewHolder. It passes itself to each holder
 * as the LoyaltyFaqListener, which exposes expandedPosition and collsapExpendClick.
 */
package com.pelrolia.sdk.presentation.pelrolia_home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelrolia.sdk.databinding.LoyaltyHowItWorkItemBinding
import com.pelrolia.sdk.domain.model.reward_banner.LoyaltyFaqList
import com.pelrolia.sdk.presentation.pelrolia_home.viewholders.LoyaltyHowItWorkViewHolder

/** The how-it-works list: one row open at a time; tapping the open row closes it. */
internal class LoyaltyFaqAdapter(private val faqList: LoyaltyFaqList) :
    RecyclerView.Adapter<LoyaltyHowItWorkViewHolder>(), LoyaltyFaqListener {

    /**
     * Starts at NO_POSITION, so every row begins closed, and only collsapExpendClick changes it.
     */
    override var expandedPosition = RecyclerView.NO_POSITION
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LoyaltyHowItWorkViewHolder(
        LoyaltyHowItWorkItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), this
    )

    override fun onBindViewHolder(holder: LoyaltyHowItWorkViewHolder, position: Int) =
        holder.bind(faqList[position], position)

    override fun getItemCount() = faqList.size

    override fun collsapExpendClick(position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        // For example, if row 2 is open, tapping 2 sets NO_POSITION; tapping 4 instead sets 4,
        // which closes 2.
        expandedPosition = if (position == expandedPosition) RecyclerView.NO_POSITION else position
        // Rebinds every row, so both the previously open row and the newly open row redraw.
        notifyDataSetChanged()
    }
}
