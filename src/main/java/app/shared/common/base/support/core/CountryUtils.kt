package app.shared.common.base.support.core

import app.core.common.shared.support.misc.ConfigState
import com.plateform.api.model.config.CountrySpecificValidation

object CountryUtils {
    /** The countries of the loaded config; null until a config with countries is loaded. */
    @JvmStatic
    fun getCountries(configState: ConfigState): List<CountrySpecificValidation>? =
        configState.getConfigResponse()?.configModel?.contrySpecificValidation
}
