/*
 * A function object forwarding each status string, null included, to the fragment's
 * updateStatusText.
 */
package com.sydevan.me.riderTracking.ui

/** The rider-tracking status text goes to the screen. */
class SetUpViewModelAndObserversCallback(private val fragment: RiderTrackingBaseFragment) : (String?) -> Unit {
    override fun invoke(status: String?) = fragment.updateStatusText(status)
}
