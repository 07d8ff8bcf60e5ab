/*
 * Holds the home screen's observable state: a product event, the last order and failures.
 */
package common;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.plateform.api.db.entity.menu.ProductUiDto;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.FailureResponse;
import com.plateform.api.model.checkoutapi.OrderInfo;
import com.sydevan.me.common.ObservableData;

import app.core.common.shared.support.misc.LiveEvent;

/** The home screen's state the shared observers feed: the product picked from home, the last order, failures. */
public class HomeViewModel extends ViewModel {
    public final ObservableData<Event<ProductUiDto>> productEvent = new ObservableData<>();
    /**
     * Not final and null until some caller assigns it.
     */
    public Observer<Event<ProductUiDto>> productObserver;
    public final LiveEvent<Event<OrderInfo>> lastOrderEvent = new LiveEvent<>();
    public final LiveEvent<Event<FailureResponse>> failureEvent = new LiveEvent<>();
}
