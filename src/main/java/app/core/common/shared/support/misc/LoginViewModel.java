/*
 * Holds the login screen's observable state: results and failures travel on separate LiveData
 * channels, and each value is wrapped in an Event.
 */
package app.core.common.shared.support.misc;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.FailureResponse;
import com.plateform.api.model.base.Result;

/** A state holder the observer dispatchers feed; only the members their branches use. */
public class LoginViewModel extends ViewModel {
    public final MutableLiveData<Event<Result>> observerMutableLiveData = new MutableLiveData<>();
    /**
     * Failures arrive here instead of on the result channel, so screens observe the two streams
     * separately.
     */
    public final MutableLiveData<Event<FailureResponse>> errorResponseMutableLiveData = new MutableLiveData<>();
    /** The last login failure, updated in place and published again. */
    public final FailureResponse errorReason = new FailureResponse();
}
