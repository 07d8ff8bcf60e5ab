/*
 * Forwards cart pricing requests to the shared ApiService and hands each asynchronous answer to
 * the caller's ResponseListener through ApiCallback.to. It keeps no state beyond the service
 * reference.
 */
package com.plateform.api.repo;

import com.plateform.api.listener.ResponseListener;
import com.plateform.api.model.dpod.PriceConfigModel;
import com.plateform.api.network.ADPDataManager;
import com.plateform.api.network.ApiCallback;
import com.plateform.api.network.ApiService;

/** Cart calls that depend on the store: which price configuration its cart is priced with. */
public class CartADPRepo {
    private final ApiService apiService;

    public CartADPRepo(ApiService apiService) {
        this.apiService = apiService;
    }

    /**
     * Takes the service from the data manager, so both constructors end with the same single field
     * set.
     */
    public CartADPRepo(ADPDataManager dataManager) {
        this(dataManager.getApiService());
    }

    /** The price configuration (and its expiry) of a store's cart for an order mode. */
    public void getCartForStore(int storeId, String orderMode, ResponseListener<PriceConfigModel> callback) {
        apiService.getPriceConfig(storeId, orderMode).enqueue(ApiCallback.to(callback));
    }
}
