package app.core.common.shared.support.misc;

import com.plateform.api.listener.ResponseListener;
import com.plateform.api.model.base.Result;
import com.plateform.api.model.order.OrderHistoryResponse;

/**
 * {@link ResponseListener} for {@link OrderHistoryResponse} that forwards a successful
 * result to a {@link LiveEvent}.
 */
public final class OrderHistoryListener2 implements ResponseListener<OrderHistoryResponse> {

    public final LiveEvent callback;

    public OrderHistoryListener2(LiveEvent liveEvent) {
        this.callback = liveEvent;
    }

    @Override
    public final void success(Result<OrderHistoryResponse> result) {
        // Only successful results reach the LiveEvent. Failures are dropped, so observers never
        // see an error.
        if (result.isSuccessful()) {
            this.callback.setValue(result);
        }
    }
}
