package com.pelrolia.sdk.presentation.pelrolia_home.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Base of the rewards home rows. */
internal open class LoyaltyHomeViewHolder(view: View) : RecyclerView.ViewHolder(view)
