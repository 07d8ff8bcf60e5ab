/*
 * Sends the address create and edit calls through ApiService and reports each Result to the
 * listener via ApiCallback; the constructor that takes an ApiService lets a caller supply its own
 * service instead of the manager's.
 */
package com.plateform.api.repo;

import android.util.Log;

import com.plateform.api.db.entity.address.Address;
import com.plateform.api.listener.ResponseListener;
import com.plateform.api.model.address.requestmodel.EditAddressRequest;
import com.plateform.api.model.address.requestmodel.RegisterAddressRequest;
import com.plateform.api.network.ADPDataManager;
import com.plateform.api.network.ApiCallback;
import com.plateform.api.network.ApiService;

/** Saved delivery addresses. */
public class AddressADPRepo {
    private final ApiService apiService;

    public AddressADPRepo(ApiService apiService) {
        this.apiService = apiService;
    }

    public AddressADPRepo(ADPDataManager dataManager) {
        this(dataManager.getApiService());
    }

    /** Logs a failed local address write (the rx error path of the address tasks). */
    public static void onError(Throwable throwable) {
        // Only logs, with the throwable's stack trace; nothing is rethrown, so the error stops
        // here.
        Log.e("AddressADPRepo", "address update failed", throwable);
    }

    public void registerAddress(RegisterAddressRequest request, ResponseListener<Address> callback) {
        apiService.registerAddress(request).enqueue(ApiCallback.to(callback));
    }

    public void updateAddress(EditAddressRequest request, ResponseListener<Address> callback) {
        // The path id is read from the request, so it must be set before the call; Retrofit cannot
        // build the URL with a null path value.
        apiService.updateAddress(request.getId(), request).enqueue(ApiCallback.to(callback));
    }
}
