/*
 * Implements Retrofit's Callback so a repository can pass ApiCallback.to(listener) or
 * ApiCallback.to(liveData) directly to enqueue; each factory sets one sink and leaves the other
 * null. onResponse and onFailure both end in deliver, and the parsing of the error body lives in
 * the package-visible failureOf.
 */
package com.plateform.api.network;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.plateform.api.listener.ResponseListener;
import com.plateform.api.model.base.FailureResponse;
import com.plateform.api.model.base.Result;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns a Retrofit answer into a Result: the body on a 2xx answer, else the FailureResponse the
 * error body carries (its code set to the HTTP code when it has none). A call that never got an
 * answer fails with code 0 and the exception's message. The Result goes to a ResponseListener or
 * is posted to a LiveData.
 */
public final class ApiCallback<T> implements Callback<T> {
    private final ResponseListener<T> listener;
    private final MutableLiveData<? super Result<T>> liveData;

    private ApiCallback(ResponseListener<T> listener, MutableLiveData<? super Result<T>> liveData) {
        this.listener = listener;
        this.liveData = liveData;
    }

    public static <T> ApiCallback<T> to(ResponseListener<T> listener) {
        return new ApiCallback<>(listener, null);
    }

    public static <T> ApiCallback<T> to(MutableLiveData<? super Result<T>> liveData) {
        return new ApiCallback<>(null, liveData);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            // isSuccessful covers 200 to 299, so a 204 with no body gives a Result holding null.
            deliver(new Result<>(response.body()));
        } else {
            deliver(new Result<T>(failureOf(response)));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Code 0 marks a call that got no HTTP answer, which sets it apart from every real status.
        deliver(new Result<T>(new FailureResponse(0, t.getMessage())));
    }

    private void deliver(Result<T> result) {
        if (listener != null) {
            listener.success(result);
        }
        if (liveData != null) {
            // postValue rather than setValue, so delivery works from any thread; LiveData keeps
            // only the last value posted before the main thread runs.
            liveData.postValue(result);
        }
    }

    static FailureResponse failureOf(Response<?> response) {
        FailureResponse failure = null;
        try {
            if (response.errorBody() != null) {
                // string() reads and consumes the error body, so it can be read only once; a body
                // that is not JSON makes Gson throw, and that is caught below.
                failure = new Gson().fromJson(response.errorBody().string(), FailureResponse.class);
            }
        } catch (IOException | RuntimeException e) {
            failure = null;
        }
        if (failure == null) {
            failure = new FailureResponse(response.code(), response.message());
        }
        // A parsed error JSON without a code field leaves the int at 0, so the HTTP code fills it
        // in; for example, a 422 answer gets code 422.
        if (failure.getCode() == 0) {
            failure.setCode(response.code());
        }
        return failure;
    }
}
