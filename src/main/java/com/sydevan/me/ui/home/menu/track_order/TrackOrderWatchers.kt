/*
 * Two text watchers for the track-order form, one per field. Each clears its own field's error on
 * every edit, then both use afterEdit to restyle the submit button from the current contents of
 * both fields.
 */
package com.sydevan.me.ui.home.menu.track_order

import android.text.Editable
import android.text.TextWatcher

/** Typing clears the field's error; the submit button looks active once both fields are filled. */
private fun afterEdit(fragment: TrackOrderFragment) {
    // Both fields are read on every edit, not only the edited one. For example, typing an order id
    // while the mobile number is empty keeps the select style.
    if (!fragment.etOrderId.text.isNullOrEmpty() && !fragment.etMobileNumber.text.isNullOrEmpty()) {
        TrackOrderFragment.applyCustomButtonStyle(fragment)
    } else {
        fragment.applySelectButtonStyle()
    }
}

class MobileNumberTextWatcher(private val fragment: TrackOrderFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        fragment.tilMobileNum.error = null
        afterEdit(fragment)
    }
}

class OrderIdTextWatcher(private val fragment: TrackOrderFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        fragment.tilOrderId.error = null
        afterEdit(fragment)
    }
}
