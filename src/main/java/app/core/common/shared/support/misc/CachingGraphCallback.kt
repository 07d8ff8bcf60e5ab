/*
 * Handles a Graph request's response: an error sends its m value to callback.e, and a success
 * stores the JSON in re2.a under the access token before passing it to callback.a.
 */
package app.core.common.shared.support.misc

import com.facebook.FacebookRequestError
import com.facebook.GraphRequest

import org.json.JSONObject

class CachingGraphCallback(val callback: be3.a, val accessToken: String) : GraphRequest.b {
    override fun b(response: q21) {
        val graphCallback = callback
        val token = accessToken
        val requestError: FacebookRequestError? = response.c
        if (requestError != null) {
            graphCallback.e(requestError.m)
        } else {
            // A success with no JSON body throws IllegalStateException, so neither re2.a nor the
            // callback is reached.
            val json: JSONObject = response.d ?: error("Required value was null.")
            re2.a[token] = json
            graphCallback.a(json)
        }
    }
}
