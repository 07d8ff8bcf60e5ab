/*
 * A Retrofit callback that turns every answer of a call, whether success, error status or failure,
 * into one Result posted to the observable value.
 */
package app.core.common.shared.support.misc;

import com.plateform.api.model.base.FailureResponse;
import com.plateform.api.model.base.Result;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A call's answer as a Result in the observable value: the body, or the failure. */
public class ResultCallback<T> implements Callback<T> {
    private final ObservableValue<Result<T>> target;

    public ResultCallback(ObservableValue<Result<T>> target) {
        this.target = target;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // isSuccessful means a 2xx status, and the body is passed on as it is.
        if (response.isSuccessful()) {
            target.postValue(new Result<T>(response.body()));
        } else {
            // Any other status posts a failure with the HTTP code and its message, for example 404
            // with its reason text.
            FailureResponse failure = new FailureResponse();
            failure.setCode(response.code());
            failure.setMessage(response.message());
            target.postValue(new Result<T>(failure));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A cancelled call posts nothing, so the observer never hears of it.
        if (call.isCanceled()) {
            return;
        }
        FailureResponse failure = new FailureResponse();
        // Network or parsing errors carry only the exception's message and no HTTP code.
        failure.setMessage(t.getMessage());
        target.postValue(new Result<T>(failure));
    }
}
