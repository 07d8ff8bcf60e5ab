/*
 * Acts only on acceptance. A decline leaves the box as it was, and a missing box is skipped.
 */
package com.sydevan.me.ui.home.profile.addnumber

/** The terms dialog's answer: accepting ticks the consent box, so the number can be sent. */
class DialogResultCallback(private val fragment: AddNumberFragment) {
    fun onResult(accepted: Boolean) {
        if (accepted) fragment.checkboxTmc?.isChecked = true
    }
}
