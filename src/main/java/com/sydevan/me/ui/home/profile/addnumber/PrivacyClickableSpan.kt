/*
 * Sends a tap on the privacy link to the host's terms handler, the same call the terms link makes.
 */
package com.sydevan.me.ui.home.profile.addnumber

import android.text.style.ClickableSpan
import android.view.View

/** The "Privacy" link of the consent text; the privacy policy is part of the terms page. */
class PrivacyClickableSpan(private val fragment: AddNumberFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        fragment.host.termsConditionClicked()
    }
}
