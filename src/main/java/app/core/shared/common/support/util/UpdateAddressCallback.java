/*
 * Behaves as RegisterAddressCallback does: every success result is set on the given live data.
 */
package app.core.shared.common.support.util;

import androidx.lifecycle.MutableLiveData;

import com.plateform.api.model.base.Result;

/** Posts the API result to the screen's live data. */
public class UpdateAddressCallback<T> extends RegisterAddressCallback<T> {
    public UpdateAddressCallback(MutableLiveData<Result<T>> liveData) {
        super(liveData);
    }
}
