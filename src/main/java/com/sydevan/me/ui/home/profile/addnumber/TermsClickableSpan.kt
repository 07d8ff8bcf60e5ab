/*
 * Hands a tap on the terms link to the host fragment's terms handler.
 */
package com.sydevan.me.ui.home.profile.addnumber

import android.text.style.ClickableSpan
import android.view.View

/** The "Terms" link of the consent text. */
class TermsClickableSpan(private val fragment: AddNumberFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        fragment.host.termsConditionClicked()
    }
}
