/*
 * Both actions default to doing nothing, so implementers override only what they need.
 */
package com.pelrolia.sdk.presentation.common.callback

/** The two answers of a loyalty popup: go ahead, or the popup's refusal path. */
interface LoyaltyCommonListener {
    fun positiveAction() {}
    fun negativeAction() {}
}
