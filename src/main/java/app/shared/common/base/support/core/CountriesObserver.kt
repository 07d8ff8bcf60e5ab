/*
 * Preselects a country on the add-number screen once the config's country list is delivered, by
 * handing the fragment one country through applyCountry.
 */
package app.shared.common.base.support.core

import app.core.common.shared.support.misc.Observer
import com.plateform.api.model.config.CountrySpecificValidation
import com.sydevan.me.data.preference.PrefManager
import com.sydevan.me.ui.home.profile.addnumber.AddNumberFragment

/**
 * Kind 12: the countries arrived. With no country chosen yet, the selected country is preselected
 * (in profile mode the first one without a profile).
 */
class CountriesObserver(private val fragment: AddNumberFragment, private val kind: Int) :
    Observer<List<CountrySpecificValidation>?> {
    override fun onChanged(value: List<CountrySpecificValidation>?) {
        // Does nothing for a null or empty list, when a country is already chosen, or once the
        // fragment has no view.
        if (kind != 12 || value.isNullOrEmpty() || fragment.validation != null || fragment.view == null) return
        val choice = if (fragment.isProfile) {
            val profiles = PrefManager.getInstance().getMultiProfileList().orEmpty()
            // Profile mode picks the first country whose name matches no saved profile's
            // countryName, ignoring case.
            value.firstOrNull { c -> profiles.none { it.countryName.equals(c.country, ignoreCase = true) } }
        } else {
            value.firstOrNull { it.country.equals(PrefManager.getSelectedCountry(), ignoreCase = true) }
        }
        // The choice is null when no country qualifies, and applyCountry receives it as is.
        fragment.applyCountry(choice)
    }
}
