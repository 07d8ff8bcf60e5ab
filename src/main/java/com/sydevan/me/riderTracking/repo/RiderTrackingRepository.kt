/*
 * Reads the rider-tracking config stored as JSON in shared preferences under
 * RIDER_TRACKING_CONFIG, parsing it with a new Gson instance on each call.
 */
package com.sydevan.me.riderTracking.repo

import app.core.common.shared.support.misc.AppHolder
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.plateform.api.model.riderTracking.model.RiderTrackingConfigModel

/** The rider-tracking data: the stored config; the app holder is reached as viewModel by the screen. */
class RiderTrackingRepository(@JvmField val viewModel: AppHolder) {
    /** The stored rider-tracking config, or null when none (or a malformed one) is stored. */
    fun getConfig(): RiderTrackingConfigModel? = try {
        // With no stored value the string is null and Gson returns null; only malformed JSON
        // reaches the catch.
        Gson().fromJson(viewModel.prefManager.preferences.getString("RIDER_TRACKING_CONFIG", null), RiderTrackingConfigModel::class.java)
    } catch (e: JsonSyntaxException) {
        null
    }
}
