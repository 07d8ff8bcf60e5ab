/*
 * Passes a deals page number straight to ApiService and delivers the asynchronous PromotionModel
 * answer to the listener through ApiCallback. It keeps no paging state, so callers track which
 * page comes next.
 */
package com.plateform.api.repo;

import com.plateform.api.listener.ResponseListener;
import com.plateform.api.model.promotions.PromotionModel;
import com.plateform.api.network.ADPDataManager;
import com.plateform.api.network.ApiCallback;
import com.plateform.api.network.ApiService;

/** Deals and coupons. */
public class PromotionsADPRepo {
    private final ApiService apiService;

    public PromotionsADPRepo(ApiService apiService) {
        this.apiService = apiService;
    }

    public PromotionsADPRepo(ADPDataManager dataManager) {
        this(dataManager.getApiService());
    }

    /** One page of the deals list. */
    public void getPromotionsList(int page, ResponseListener<PromotionModel> callback) {
        apiService.getPromotions(page).enqueue(ApiCallback.to(callback));
    }
}
