/*
 * Adapts one target object to four callback interfaces. Each method casts target to the type it
 * needs: a one-argument function for accept, a ValueSource for execute, a ToggleListener for
 * onToggle, and a dine-in or drive-thru fragment for onCountryValidated. A method whose cast does
 * not fit the target throws ClassCastException; kind does not change the outcome.
 */
package app.core.common.shared.support.misc

import com.sydevan.me.ui.home.location.dinein.DineInFragment
import com.sydevan.me.ui.home.location.drivethru.DriveThruFragment
import com.sydevan.me.util.ValidationHelper
import com.plateform.api.model.config.CountrySpecificValidation

class MultiCallbackHandler(val target: Any, val kind: Int) :
    ValidationHelper.OnValidationListener,
    ValueConsumer,
    SyncGuard.Section,
    ToggleListener {
    override fun accept(obj: Any?) {
        val receiver = target as Function1<*, *>
        @Suppress("UNCHECKED_CAST")
        val handler = receiver as (Any?) -> Any?
        handler(obj)
    }

    override fun execute(): Any? = (target as ValueSource).load()

    /**
     * A null validation result is dropped without calling either fragment.
     */
    override fun onCountryValidated(countrySpecificValidation: CountrySpecificValidation?) {
        when (kind) {
            else -> countrySpecificValidation?.let {
                // The dine-in screen loads the picked country's config; the drive-thru one checks it first.
                if (target is DineInFragment) target.loadCountryConfig(it) else (target as DriveThruFragment).checkCountry(it)
            }
        }
    }

    override fun onToggle(z: Boolean) = (target as ToggleListener).onToggle(z)
}
