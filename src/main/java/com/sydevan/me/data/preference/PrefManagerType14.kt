/*
 * Captures the generic list type Gson needs to parse the stored country-specific validation JSON.
 */
package com.sydevan.me.data.preference

import com.google.gson.reflect.TypeToken
import com.plateform.api.model.config.CountrySpecificValidation

internal class PrefManagerType14 : TypeToken<MutableList<CountrySpecificValidation?>?>()
