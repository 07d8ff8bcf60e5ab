/*
 * Adapts a ResponseListener to LiveData: each success result is set on the given MutableLiveData,
 * and the subclasses reuse this unchanged.
 */
package app.core.shared.common.support.util;

import androidx.lifecycle.MutableLiveData;

import com.plateform.api.listener.ResponseListener;
import com.plateform.api.model.base.Result;

/** Posts the API result to the screen's live data. */
public class RegisterAddressCallback<T> implements ResponseListener<T> {
    private final MutableLiveData<Result<T>> liveData;

    public RegisterAddressCallback(MutableLiveData<Result<T>> liveData) {
        this.liveData = liveData;
    }

    @Override
    public void success(Result<T> result) {
        // setValue throws off the main thread, so success must be delivered on the main thread.
        liveData.setValue(result);
    }
}
