/*
 * All three callbacks default to empty bodies, so implementers override only the ones they handle.
 */
package com.pelrolia.sdk.presentation.common.callback

/** The buttons of the loyalty failure and confirmation dialogs. */
interface loyaltyFailureDialogListener {
    fun crossButtonClicked() {}
    fun positiveButtonClicked() {}
    fun termsConditionClicked() {}
}
