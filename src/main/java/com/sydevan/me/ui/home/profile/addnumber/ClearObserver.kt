/*
 * Watches the view model's clear signal. Any non-null value clears the number, while null, such as
 * an unset value, does nothing.
 */
package com.sydevan.me.ui.home.profile.addnumber

import app.core.common.shared.support.misc.Observer

/** The view model asked for the number to be cleared: the screen empties it and tells the host. */
class ClearObserver(private val fragment: AddNumberFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (value != null) AddNumberFragment.clearNumber(fragment)
    }
}
