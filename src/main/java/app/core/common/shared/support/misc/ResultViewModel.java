/*
 * Holds results wrapped in Event and one FailureResponse that stays the same object for the
 * model's life. Failures are also wrapped in Event, so an observer can skip ones already handled.
 */
package app.core.common.shared.support.misc;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.FailureResponse;
import com.plateform.api.model.base.Result;

/** A state holder the observer dispatchers feed; only the members their branches use. */
public class ResultViewModel extends ViewModel {
    public final MutableLiveData<Event<Result>> resultEvent = new MutableLiveData<>();
    public final FailureResponse failureResponse = new FailureResponse();
    public final MutableLiveData<Event<FailureResponse>> failureEvent = new MutableLiveData<>();
}
