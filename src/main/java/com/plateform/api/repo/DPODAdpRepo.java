/*
 * Wraps the menu configuration endpoint for a store and order mode. Both calls use the same
 * ApiService method and differ only in the boolean that asks for price details. The answer reaches
 * the listener asynchronously through ApiCallback.
 */
package com.plateform.api.repo;

import com.plateform.api.listener.ResponseListener;
import com.plateform.api.model.dpod.MenuConfigModel;
import com.plateform.api.network.ADPDataManager;
import com.plateform.api.network.ApiCallback;
import com.plateform.api.network.ApiService;

/** Menu configuration calls (which menu and price list a store uses for an order mode). */
public class DPODAdpRepo {
    private final ApiService apiService;

    public DPODAdpRepo(ApiService apiService) {
        this.apiService = apiService;
    }

    public DPODAdpRepo(ADPDataManager dataManager) {
        this(dataManager.getApiService());
    }

    /** The menu configuration of a store, without its price configuration. */
    public void hitMenuConfigApi(int storeId, String orderMode, ResponseListener<MenuConfigModel> callback) {
        // false leaves out the price configuration; hitMenuConfigDetailApi sends true for the same
        // request.
        apiService.getMenuConfig(storeId, orderMode, false).enqueue(ApiCallback.to(callback));
    }

    /** The menu configuration of a store with its price configuration and expiry. */
    public void hitMenuConfigDetailApi(int storeId, String orderMode, ResponseListener<MenuConfigModel> callback) {
        apiService.getMenuConfig(storeId, orderMode, true).enqueue(ApiCallback.to(callback));
    }
}
