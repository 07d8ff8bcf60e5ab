/*
 * One object answers country choices, attribute choices and task failures for several screens. The
 * kind fixed at construction picks both the class that the untyped target is cast to and the
 * method that runs. Calls that do not match the kind are ignored. For a matching kind the target
 * must be of that class, or the cast throws ClassCastException.
 */
package app.core.common.shared.support.misc

import com.plateform.api.model.base.Attributes
import com.google.android.gms.tasks.OnFailureListener
import com.plateform.api.model.config.CountrySpecificValidation
import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment
import com.sydevan.me.ui.home.profile.addnumber.AddNumberFragment

/**
 * A screen's answer to a dialog or a task; kind 4: the add-number screen takes the chosen country;
 * kind 3: the checkout runs the action of the failure attribute the user picked; kind 5: a failed
 * place search is told to the places listener.
 */
class CheckoutStateHolder(private val target: Any, private val kind: Int) : OnFailureListener {
    fun onCountrySelected(validation: CountrySpecificValidation?) {
        when (kind) {
            4 -> (target as AddNumberFragment).applyCountry(validation)
        }
    }

    fun onAttributeSelected(attribute: Attributes) {
        when (kind) {
            3 -> CheckOutFragment.handleAttributeAction(target as CheckOutFragment, attribute)
        }
    }

    override fun onFailure(e: Exception) {
        when (kind) {
            5 -> (target as PlacesSearchHelper).listener.onFailure()
        }
    }
}
