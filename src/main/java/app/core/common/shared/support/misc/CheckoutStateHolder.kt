package app.core.common.shared.support.misc

import com.plateform.api.model.config.CountrySpecificValidation
import com.sydevan.me.ui.home.profile.addnumber.AddNumberFragment

/** A screen's answer to a dialog; kind 4: the add-number screen takes the chosen country. */
class CheckoutStateHolder(private val target: Any, private val kind: Int) {
    fun onCountrySelected(validation: CountrySpecificValidation?) {
        when (kind) {
            4 -> (target as AddNumberFragment).applyCountry(validation)
        }
    }
}
