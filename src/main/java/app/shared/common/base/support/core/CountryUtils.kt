/*
 * Reads the countries from the loaded config, turns them into list rows, pairs rows with the
 * user's saved numbers and builds flag image URLs for the country screens.
 */
package app.shared.common.base.support.core

import app.core.common.shared.support.misc.ConfigState
import com.plateform.api.model.config.CountrySpecificValidation
import com.plateform.countrymanager.model.CountriesData
import com.plateform.countrymanager.model.ProfileData

/**
 * With a null profile list, findProfile finds nothing, so findCountry returns the first country,
 * or null for an empty list.
 */
object CountryUtils {
    /** The countries of the loaded config; null until a config with countries is loaded. */
    @JvmStatic
    fun getCountries(configState: ConfigState): List<CountrySpecificValidation>? =
        configState.getConfigResponse()?.configModel?.contrySpecificValidation

    /** The first country the user has no number for yet; null when every country has one. */
    @JvmStatic
    fun findCountry(countries: List<CountriesData>, profiles: List<ProfileData>?): CountriesData? =
        countries.firstOrNull { findProfile(it.code, profiles) == null }

    /** The user's number in the country of this code, if any (names compared ignoring case). */
    @JvmStatic
    fun findProfile(code: String?, profiles: List<ProfileData>?): ProfileData? =
        profiles?.firstOrNull { it.country.equals(code, ignoreCase = true) }

    /**
     * Delegates to UrlUtils, which delegates to SnackbarUtils.buildFlagUrl.
     */
    @JvmStatic
    fun getFlagUrl(imageBaseUrl: String?, code: String?): String = UrlUtils.buildFlagUrl(imageBaseUrl, code)

    /** The config's countries as the country list shows them: code, name and dial code. */
    @JvmStatic
    fun toCountriesData(countries: List<CountrySpecificValidation>): List<CountriesData> = countries.map {
        // One new row per country, in config order, so the result has the input's size.
        val data = CountriesData()
        data.code = it.country
        // Falls back to the code when the config has no full name, e.g. a country with only its
        // code shows that code as its name.
        data.name = it.fullCountryName ?: it.country
        // The row's secondary line shows the default dial code too.
        data.secondaryName = it.defaultCCode
        data.dialCode = it.defaultCCode
        data.phnLength = it.phnLength
        data
    }
}
