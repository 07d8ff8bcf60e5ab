/*
 * Two Call extensions that start a request and route its Result. Successes go to a callback or to
 * a fresh LiveEvent. Failures go to a failure LiveEvent that the caller supplies and can share
 * across many calls.
 */
package com.pelrolia.sdk.data.remote

import app.core.common.shared.support.misc.LiveEvent
import com.pelrolia.sdk.common.base_response.Event
import com.pelrolia.sdk.common.base_response.PelroliaFailureResponse
import com.pelrolia.sdk.common.base_response.Result
import retrofit2.Call

/**
 * Runs the call; a success goes to onSuccess, a failure to the shared failure event.
 */
internal fun <T> Call<T>.deliver(
    failure: LiveEvent<Event<PelroliaFailureResponse>>,
    onSuccess: (T?) -> Unit
) {
    enqueue(object : NetworkCallback<T>() {
        override fun onResponse(result: Result<T>) {
            if (result.isSuccessful) onSuccess(result.data)
            else failure.value = Event(result.pelroliaFailureResponse)
        }
    })
}

/** Runs the call and returns the event its successful body will be set on. */
internal fun <T> Call<T>.toEvent(
    failure: LiveEvent<Event<PelroliaFailureResponse>>,
    onSuccess: (T?) -> Unit = {}
): LiveEvent<Event<T>> {
    val liveData = LiveEvent<Event<T>>()
    // onSuccess runs before the event is set, so its side effects are already in place when
    // observers see the body; the returned LiveEvent stays empty on failure.
    deliver(failure) {
        onSuccess(it)
        liveData.value = Event(it)
    }
    return liveData
}
