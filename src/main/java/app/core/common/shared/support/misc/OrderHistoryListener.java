/*
 * Receives order history responses. On success it moves the shared pagination on to the next page,
 * and it forwards every result to a live event.
 */
package app.core.common.shared.support.misc;

import com.plateform.api.listener.ResponseListener;
import com.plateform.api.model.base.Result;
import com.plateform.api.model.order.OrderHistoryResponse;

public final class OrderHistoryListener implements ResponseListener<OrderHistoryResponse> {
   public final OrderHistoryPagination pagination;
   public final LiveEvent eventData;

   public OrderHistoryListener(OrderHistoryPagination pagination, LiveEvent eventData) {
      this.pagination = pagination;
      this.eventData = eventData;
   }

   @Override
   public void success(Result<OrderHistoryResponse> result) {
      if (result.isSuccessful()) {
         this.pagination.page = result.getData().getNextPage();
      }

      // The result is posted whether or not it succeeded, so observers see failures as well, while
      // the page only advances on success.
      this.eventData.post(result);
   }
}
