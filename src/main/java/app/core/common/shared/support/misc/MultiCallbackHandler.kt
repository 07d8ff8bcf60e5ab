package app.core.common.shared.support.misc

import com.sydevan.me.mapstoreselection.ui.MapStoreSelectionFragment
import com.sydevan.me.ui.home.location.drivethru.DriveThruFragment
import com.sydevan.me.util.ValidationHelper
import com.plateform.api.model.config.CountrySpecificValidation
import java.util.Locale

/**
 * One object serves several callback interfaces; accept, execute and onToggle ignore kind, while
 * onCountryValidated picks a branch by it.
 */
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

    override fun onCountryValidated(countrySpecificValidation: CountrySpecificValidation?) {
        when (kind) {
            0 -> {
                val receiver = target as MapStoreSelectionFragment
                val noValue: Int = MapStoreSelectionFragment.NO_VALUE
                // A null validation means no country could be determined, so the map falls back to
                // the default location and flags the camera for an update.
                if (countrySpecificValidation != null) {
                    receiver.showProgress()
                    val country = countrySpecificValidation.country
                    // Country codes are upper-cased before the config lookup; this uses the device
                    // locale, not a fixed one.
                    val upperCase = country.uppercase(Locale.getDefault())
                    receiver.viewModel.getCountryConfig(upperCase).observe(
                        receiver.viewLifecycleOwner,
                        ValidationObserver(receiver, countrySpecificValidation, 0),
                    )
                } else {
                    receiver.cameraNeedsUpdate = true
                    receiver.moveToDefaultLocation()
                }
            }
            else -> (target as DriveThruFragment).checkCountry(countrySpecificValidation)
        }
    }

    override fun onToggle(z: Boolean) = (target as ToggleListener).onToggle(z)
}
