/*
 * Holds one LiveData channel through which order-status results reach observers, each wrapped in
 * an Event.
 */
package app.core.common.shared.support.misc;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.FailureResponse;
import com.plateform.api.model.base.Result;
import com.plateform.api.model.order.OrderSatusModel;

/** A state holder the observer dispatchers feed; only the members their branches use. */
public class OrderStatusViewModel extends ViewModel {
    /**
     * There is no failure channel here, unlike the other order view models.
     */
    public final MutableLiveData<Event<OrderSatusModel>> orderStatusEvent = new MutableLiveData<>();
}
