/*
 * Lets how-it-works rows report a tap and read which row is open.
 */
package com.pelrolia.sdk.presentation.pelrolia_home.adapter

/** A how-it-works row was tapped; expandedPosition is the one row shown open (-1 for none). */
interface LoyaltyFaqListener {
    val expandedPosition: Int
    fun collsapExpendClick(position: Int)
}
