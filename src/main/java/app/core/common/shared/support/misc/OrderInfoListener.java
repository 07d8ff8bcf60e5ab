/*
 * Sends an order info response to one of two live events, wrapping the payload in an Event.
 */
package app.core.common.shared.support.misc;

import com.plateform.api.listener.ResponseListener;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.Result;
import com.plateform.api.model.checkoutapi.OrderInfo;

public final class OrderInfoListener implements ResponseListener<OrderInfo> {
    public final LiveEvent failureData;
    public final LiveEvent successData;

    public OrderInfoListener(LiveEvent successData, LiveEvent failureData) {
        this.successData = successData;
        this.failureData = failureData;
    }

    @Override
    public void success(Result<OrderInfo> result) {
        // A successful result posts its data to successData and a failed one posts its failure
        // response to failureData. A null result posts nothing, so neither observer fires.
        if(result != null && result.isSuccessful()) {
            successData.post(new Event<>(result.getData()));
        } else if(result != null) {
            failureData.post(new Event<>(result.getFailureResponse()));
        }
    }
}
