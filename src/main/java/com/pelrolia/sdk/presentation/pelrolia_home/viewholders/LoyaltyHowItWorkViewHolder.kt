/*
 * Binds one expandable FAQ row. It shows a title, an optional icon and a numbered list of steps,
 * and the step views are rebuilt on every bind. The holder does not keep the expanded state
 * itself. On each bind it compares its position with listener.expandedPosition. A tap reports the
 * row's current adapter position through collsapExpendClick, so the listener can choose the open
 * row and rebind.
 */
package com.pelrolia.sdk.presentation.pelrolia_home.viewholders

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.pelrolia.sdk.R
import com.pelrolia.sdk.common.LoyaltyUtils
import com.pelrolia.sdk.databinding.LoyaltyHowItWorkItemBinding
import com.pelrolia.sdk.databinding.LoyaltyHowItWorkItemStepsBinding
import com.pelrolia.sdk.domain.model.reward_banner.LoyaltyFaqListItem
import com.pelrolia.sdk.presentation.pelrolia_home.adapter.LoyaltyFaqListener

internal class LoyaltyHowItWorkViewHolder(
    val mBinding: LoyaltyHowItWorkItemBinding,
    val listener: LoyaltyFaqListener
) :
    RecyclerView.ViewHolder(mBinding.root) {
    fun bind(
        data: LoyaltyFaqListItem,
        position: Int
    ) {
        // The params are set on every bind so the row fills the parent's width and wraps its
        // height, whatever the inflated root had.
        val layoutParams =
            RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        mBinding.root.layoutParams = layoutParams
        setFaqStepsData(data.stepsList, mBinding.llFaqSteps)
        // TextUtils.isEmpty is true for both null and "", so no load is attempted then and ivFaq
        // is left as it is.
        if (!TextUtils.isEmpty(data.icon))
            LoyaltyUtils.loadImages(mBinding.ivFaq, data.icon, R.drawable.ic_loyalty_faq)
        mBinding.tvFaqTitle.text = data.title

        //expand the one row the adapter holds open, collapse the others
        if (position == listener.expandedPosition) {
            //Expand items
            mBinding.llFaqSteps.visibility = View.VISIBLE
            // The checkbox mirrors the expansion, so its indicator matches whether llFaqSteps is
            // shown.
            mBinding.cbSelector.isChecked = true
        } else {
            mBinding.llFaqSteps.visibility = View.GONE
            mBinding.cbSelector.isChecked = false
        }
    }

    private fun setFaqStepsData(
        stepsList: List<String>,
        llFaqSteps: LinearLayout
    ) {
        // Holders are recycled, so the earlier steps are cleared first; without this, each bind
        // would append another copy of the list.
        llFaqSteps.removeAllViews()
        for (i in stepsList.indices) {
            val view = LoyaltyHowItWorkItemStepsBinding.inflate(LayoutInflater.from(llFaqSteps.context))
            view.also {
                // Numbering is one-based: the step at index 0 reads as the R.string.step text
                // followed by "1 - ".
                it.tvStep.text =
                    "${llFaqSteps.context.getString(R.string.step)}${i + 1} - "
                it.tvStepDetails.text = stepsList[i]
                llFaqSteps.addView(it.root)
            }
        }
    }


    init {
        // The position is read when the tap happens, not captured at bind, so it follows moves in
        // the list; during a layout change it can be RecyclerView.NO_POSITION.
        itemView.setOnClickListener {
            listener.collsapExpendClick(adapterPosition)
        }
    }
}
