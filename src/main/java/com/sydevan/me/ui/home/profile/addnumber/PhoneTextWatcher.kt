/*
 * Clears the number field's error after every change, deletions included, so an error disappears
 * as soon as the user edits. A missing layout is skipped.
 */
package com.sydevan.me.ui.home.profile.addnumber

import android.text.Editable
import android.text.TextWatcher

/** Typing clears the number field's error. */
class PhoneTextWatcher(private val fragment: AddNumberFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        fragment.tlMobileNumber?.error = null
    }
}
