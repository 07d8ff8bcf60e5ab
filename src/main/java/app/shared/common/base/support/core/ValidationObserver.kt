/*
 * Routes the add-number check's outcome to one of two fragment handlers by the runtime type of the
 * delivered value, for kind 7 only.
 */
package app.shared.common.base.support.core

import app.core.common.shared.support.misc.Observer
import com.plateform.api.model.config.ValidationError
import com.sydevan.me.ui.home.profile.addnumber.AddNumberFragment

/** Kind 7: the add-number check, refused (a ValidationError) or accepted. */
class ValidationObserver(private val fragment: AddNumberFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (kind != 7 || value == null) return
        // Values of any other type fall through and are ignored, and an accepted result is split
        // into its validation and user.
        when (value) {
            is ValidationError -> AddNumberFragment.handleValidationError(fragment, value)
            is AddNumberViewModel.ValidationResult ->
                AddNumberFragment.handleValidationResult(fragment, value.validation, value.user)
        }
    }
}
