/*
 * Behaves as RegisterAddressCallback does: a successful validation result is set on the supplied
 * live data.
 */
package app.core.shared.common.support.util;

import androidx.lifecycle.MutableLiveData;

import com.plateform.api.model.base.Result;

/** Posts the API result to the screen's live data. */
public class ValidateLocationCallback<T> extends RegisterAddressCallback<T> {
    public ValidateLocationCallback(MutableLiveData<Result<T>> liveData) {
        super(liveData);
    }
}
