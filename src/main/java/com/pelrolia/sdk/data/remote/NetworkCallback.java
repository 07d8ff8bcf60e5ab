/*
 * Subclasses implement only the one-argument onResponse. Both Retrofit callbacks are final and
 * lead into it, so each finished call produces exactly one Result.
 */
package com.pelrolia.sdk.data.remote;

import com.google.gson.Gson;
import com.pelrolia.sdk.common.base_response.PelroliaFailureResponse;
import com.pelrolia.sdk.common.base_response.Result;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns a Retrofit answer into one Result: a 2xx body is a success; an error status carries the
 * server's {code, message} body (or the HTTP status when it has none); a network error is code -1.
 */
public abstract class NetworkCallback<T> implements Callback<T> {

    public abstract void onResponse(Result<T> result);

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onResponse(Result.success(response.body()));
            return;
        }
        PelroliaFailureResponse failure = null;
        try {
            if (response.errorBody() != null) {
                // string() consumes the error stream, so it is read only once, here; a body that
                // is not JSON throws and is caught, while an empty body parses to null.
                failure = new Gson().fromJson(response.errorBody().string(), PelroliaFailureResponse.class);
            }
        } catch (Exception ignored) {
            // not a JSON failure body: the status code below stands for it
        }
        if (failure == null) {
            failure = new PelroliaFailureResponse(response.code(), response.message());
        } else if (failure.code == 0) {
            failure.code = response.code();
        }
        onResponse(Result.failure(failure));
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        onResponse(Result.failure(new PelroliaFailureResponse(-1, t.getMessage())));
    }
}
