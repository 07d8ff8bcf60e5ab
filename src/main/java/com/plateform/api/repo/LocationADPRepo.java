/*
 * Wraps the location endpoints of ApiService: place validation, pickup store lists, QR submission,
 * reverse geocoding and nearby stores. Each method passes its arguments straight through and hands
 * the call to ApiCallback.to, so the ResponseListener gets the result later. Nothing is cached
 * between calls.
 */
package com.plateform.api.repo;

import com.plateform.api.listener.ResponseListener;
import com.plateform.api.model.address.PickupLocation;
import com.plateform.api.model.address.Store;
import com.plateform.api.model.geocoder.Location;
import com.plateform.api.model.location.LocationValidator;
import com.plateform.api.network.ADPDataManager;
import com.plateform.api.network.ApiCallback;
import com.plateform.api.network.ApiService;

import java.util.List;

/** Location checks and the stores around a place. */
public class LocationADPRepo {
    private final ApiService apiService;

    public LocationADPRepo(ApiService apiService) {
        this.apiService = apiService;
    }

    /**
     * Lets callers that hold only the data manager build the repo; it delegates to the ApiService
     * constructor.
     */
    public LocationADPRepo(ADPDataManager dataManager) {
        this(dataManager.getApiService());
    }

    /** The store delivering to a place (delivery checks by coordinates only). */
    public void validateLocation(double lat, double lng, String source, String serviceType,
                                 ResponseListener<LocationValidator> callback) {
        // The two trailing nulls fill the store and area id slots, which the coordinate-only check
        // leaves empty.
        apiService.validateLocation(lat, lng, source, serviceType, null, null).enqueue(ApiCallback.to(callback));
    }

    /** Checks that a given store and area serve a place for a pickup-type order mode. */
    public void validateLocation(double lat, double lng, String source, String serviceType, int storeId, int areaId,
                                 ResponseListener<LocationValidator> callback) {
        // storeId and areaId go into the same two slots that the coordinate-only overload sets to
        // null.
        apiService.validateLocation(lat, lng, source, serviceType, storeId, areaId).enqueue(ApiCallback.to(callback));
    }

    /** The cities and their stores serving an order mode (the pickup store pickers). */
    public void getPickupLocations(String orderMode, ResponseListener<List<PickupLocation>> callback) {
        apiService.getPickupLocations(orderMode).enqueue(ApiCallback.to(callback));
    }

    /** The store and table a scanned QR text names, for an order mode. */
    public void submitQr(String qrText, String orderMode, ResponseListener<com.plateform.qr.model.QRSubmitResponse> callback) {
        apiService.submitQr(qrText, orderMode).enqueue(ApiCallback.to(callback));
    }

    /** The address and country code of a place. */
    public void reverseGeocode(double lat, double lng, ResponseListener<Location> callback) {
        apiService.reverseGeocode(lat, lng).enqueue(ApiCallback.to(callback));
    }

    /** The stores serving an order mode, nearest first. */
    public void getStores(double lat, double lng, String orderMode, ResponseListener<List<Store>> callback) {
        apiService.getStores(lat, lng, orderMode).enqueue(ApiCallback.to(callback));
    }
}
