/*
 * Subclassing TypeToken keeps the nullable list element type, which Gson needs at runtime to
 * deserialize.
 */
package com.sydevan.me.data.preference

import com.google.gson.reflect.TypeToken
import com.plateform.api.model.config.CountrySpecificValidation

internal class PrefManagerType21 : TypeToken<MutableList<CountrySpecificValidation?>?>()
