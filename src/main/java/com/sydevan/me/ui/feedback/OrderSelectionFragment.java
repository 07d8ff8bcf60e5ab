/*
 * Holds what an order-history result changes on an order-picking screen: a pagination loading
 * flag, an adapter loading-row flag, an error-view flag and the last response. The static
 * handleOrderHistory applies a result to a given fragment. Nothing here reads the flags back.
 */
package com.sydevan.me.ui.feedback;

import app.core.common.shared.support.misc.BaseFragment;
import com.plateform.api.model.order.OrderHistoryResponse;

/** A dispatcher branch's target that the first commit lacks: only the members the branch calls, no layout; nothing opens it. */
public class OrderSelectionFragment extends BaseFragment {
    public final Pagination pagination = new Pagination();
    public final LoadingAdapter adapter = new LoadingAdapter();
    public boolean errorViewShown;
    public OrderHistoryResponse orderHistory;

    public void showErrorView(boolean show) {
        errorViewShown = show;
    }

    /**
     * Static, so a caller holding only a fragment reference can apply the response. It calls
     * BaseFragment's hideProgress, clears the pagination flag and keeps the response. The
     * adapter's loading row and the error flag stay as they were until removeLoadingItem or
     * showErrorView is called.
     */
    public static void handleOrderHistory(OrderSelectionFragment fragment, OrderHistoryResponse response) {
        fragment.hideProgress();
        fragment.pagination.isLoading = false;
        fragment.orderHistory = response;
    }

    public static class Pagination {
        public boolean isLoading;
    }

    /** The order list, whose last row is a loading row while a page loads. */
    public static class LoadingAdapter {
        public boolean hasLoadingItem;

        public void removeLoadingItem() {
            hasLoadingItem = false;
        }
    }
}
