/*
 * Every SDK event goes through one Log.i call under the LoyaltyEvents tag.
 */
package com.pelrolia.sdk.common.events

import android.util.Log

/**
 * Where the SDK's analytics events go. There is no analytics backend in this build: events are
 * written to the log under the channel (Firebase or CleverTap) they were meant for.
 */
internal object LoyaltyEventLog {
    fun log(channel: String, event: String, vararg params: Pair<String, Any?>) {
        // Parameters are joined as name=value separated by a comma and a space, e.g. CleverTap
        // LoyaltyEnrolmentSuccess points=50.
        Log.i("LoyaltyEvents", "$channel $event ${params.joinToString { "${it.first}=${it.second}" }}")
    }
}
