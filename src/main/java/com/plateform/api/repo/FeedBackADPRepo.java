/*
 * Builds the feedback order list from the order history endpoint and submits a rating. The phone
 * number saved in preferences is the user key, and the page size is fixed. Answers reach the
 * listener asynchronously through ApiCallback.
 */
package com.plateform.api.repo;

import com.plateform.api.db.entity.rating.RatingFeedback;
import com.plateform.api.listener.ResponseListener;
import com.plateform.api.model.feedback.FeedbackRequest;
import com.plateform.api.model.order.OrderHistoryResponse;
import com.plateform.api.network.ADPDataManager;
import com.plateform.api.network.ApiCallback;
import com.plateform.api.network.ApiService;
import com.sydevan.me.data.preference.PrefManager;

/** Feedback calls: the orders to rate and the rating of one. */
public class FeedBackADPRepo {
    /**
     * Every feedback page asks for ten orders; OrderAdpRepo's history call takes the size from its
     * caller instead.
     */
    private static final int PAGE_SIZE = 10;

    private final ApiService apiService;

    public FeedBackADPRepo(ADPDataManager dataManager) {
        this.apiService = dataManager.getApiService();
    }

    /**
     * A page of the user's orders (those placed from the user's phone number) filtered by their
     * rating (0 = not rated yet); type names the list asked for ("feedback").
     */
    public void getOrderFeedbackList(int page, int rating, String type, ResponseListener<OrderHistoryResponse> callback) {
        String phone = PrefManager.getInstance().preferences.getString("phoneNumber", ""); // no number, no orders
        // The rating filter is sent only when type is "feedback" in any letter case, and null goes
        // otherwise; for example, type "history" with rating 3 still sends null.
        apiService.getOrderHistory(page, PAGE_SIZE, phone, "feedback".equalsIgnoreCase(type) ? rating : null)
                .enqueue(ApiCallback.to(callback));
    }

    public void submitFeedback(FeedbackRequest request, ResponseListener<RatingFeedback> callback) {
        apiService.submitFeedback(request).enqueue(ApiCallback.to(callback));
    }
}
