/*
 * Handles keyboard actions for the number field according to its kind.
 */
package com.sydevan.me.ui.home.profile.addnumber

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

/** Kind 0: "done" on the keyboard closes it. */
class MobileNumberActionListener(private val kind: Int, private val fragment: AddNumberFragment) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (kind == 0 && actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.hideKeyboard()
            // Returning true consumes the action. Any other kind or action returns false, so the
            // system's default handling still runs.
            return true
        }
        return false
    }
}
