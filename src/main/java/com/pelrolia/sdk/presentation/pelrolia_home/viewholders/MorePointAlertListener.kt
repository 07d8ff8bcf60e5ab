/*
 * Single-method callback; implementers receive the alert's text, which is never null.
 */
package com.pelrolia.sdk.presentation.pelrolia_home.viewholders

/** The points alert row was tapped; message is the text it showed. */
interface MorePointAlertListener {
    fun alertClicked(message: String)
}
