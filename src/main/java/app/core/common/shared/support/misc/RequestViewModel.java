/*
 * Holds checkout results as live data of Result<Data> and one FailureResponse created with the
 * model. Failures are wrapped in Event, which lets an observer tell whether one was already
 * handled.
 */
package app.core.common.shared.support.misc;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.FailureResponse;
import com.plateform.api.model.base.Result;
import com.plateform.api.model.checkoutapi.Data;

/** A state holder the observer dispatchers feed; only the members their branches use. */
public class RequestViewModel extends ViewModel {
    public final MutableLiveData<Result<Data>> resultData = new MutableLiveData<>();
    public final FailureResponse failure = new FailureResponse();
    public final MutableLiveData<Event<FailureResponse>> errorEvent = new MutableLiveData<>();
}
