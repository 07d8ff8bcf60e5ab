/*
 * Forwards server-reported input errors to the add-number fragment's handler, only for an observer
 * built with kind 14. Null errors are dropped.
 */
package app.shared.common.base.support.core

import app.core.common.shared.support.misc.Observer
import com.plateform.api.model.config.ValidationError
import com.sydevan.me.ui.home.profile.addnumber.AddNumberFragment

/** Kind 14: an input error the server reported for the add-number screen. */
class ValidationErrorObserver(private val fragment: AddNumberFragment, private val kind: Int) : Observer<ValidationError?> {
    override fun onChanged(value: ValidationError?) {
        if (kind == 14 && value != null) AddNumberFragment.handleValidationError(fragment, value)
    }
}
