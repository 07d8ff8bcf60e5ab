/*
 * Wraps the order endpoints of ApiService. Most methods forward to a ResponseListener or a
 * MutableLiveData through ApiCallback.to. Track-order and the pre-check instead post Events, and
 * also post the failure to the failures field when it is set. validateCart keeps its request in a
 * static field, and the pre-check validates that stored cart again, so a cart must have been
 * validated before the pre-check runs.
 */
package com.plateform.api.repo;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.plateform.api.listener.ResponseListener;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.FailureResponse;
import com.plateform.api.model.base.Result;
import com.plateform.api.model.cartModel.CartValidationRequest;
import com.plateform.api.model.cartModel.CartValidationResModel;
import com.plateform.api.model.checkoutapi.Data;
import com.plateform.api.model.checkoutapi.GetSmsRequest;
import com.plateform.api.model.checkoutapi.OrderInfo;
import com.plateform.api.model.checkoutapi.PlaceOrderRequest;
import com.plateform.api.model.checkoutapi.atobsp.NoonpayRetryData;
import com.plateform.api.model.checkoutapi.slotresponse.SlotResponse;
import com.plateform.api.model.order.OrderHistoryList;
import com.plateform.api.model.order.OrderHistoryResponse;
import com.plateform.api.network.ADPDataManager;
import com.plateform.api.network.ApiCallback;
import com.plateform.api.network.ApiService;
import com.sydevan.me.data.preference.PrefManager;

/** Order calls: cart validation, placing, history, tracking, status SMS and slots. */
public class OrderAdpRepo {
    private final ApiService apiService;

    public OrderAdpRepo(ApiService apiService) {
        this.apiService = apiService;
    }

    /**
     * Takes the ApiService from the data manager; apiService is then the only instance state
     * besides the public failures field.
     */
    public OrderAdpRepo(ADPDataManager dataManager) {
        this(dataManager.getApiService());
    }

    /** Wraps a history row in a one-shot event for the screens' observers. */
    public static Event<OrderHistoryList> mapOrderHistory(OrderHistoryList order) {
        return new Event<>(order);
    }

    /**
     * Only writes a debug log line under the tag "OrderAdpRepo" and has no other effect.
     */
    public static void onSyncComplete() {
        Log.d("OrderAdpRepo", "order sync complete");
    }

    /** The cart validated last (the app has one cart): what the Google Pay pre-check checks again. */
    private static CartValidationRequest validatedCart;

    public void validateCart(CartValidationRequest request, ResponseListener<CartValidationResModel> callback) {
        // Stored before the request is sent, so the cart is remembered even when validation fails
        // or has not answered yet.
        validatedCart = request;
        apiService.validateCart(request).enqueue(ApiCallback.to(callback));
    }

    public void placeOrder(PlaceOrderRequest request, ResponseListener<Data> callback) {
        apiService.placeOrder(request).enqueue(ApiCallback.to(callback));
    }

    public void getOrderDetails(String orderId, ResponseListener<OrderInfo> callback) {
        apiService.getOrder(orderId).enqueue(ApiCallback.to(callback));
    }

    /** A page of the user's orders (those placed from the user's phone number), newest first. */
    public void getOrderHistoryApi(int page, int size, ResponseListener<OrderHistoryResponse> callback) {
        String phone = PrefManager.getInstance().preferences.getString("phoneNumber", ""); // no number, no orders
        // Reads the same "phoneNumber" preference as the feedback list, but passes null as the
        // last argument, so no rating filter is sent.
        apiService.getOrderHistory(page, size, phone, null).enqueue(ApiCallback.to(callback));
    }

    /** Where the failures of this repository's track-order and Google Pay pre-check calls go (the screen's failure handling), when set. */
    public MutableLiveData<Event<FailureResponse>> failures;

    /**
     * Finds an order by its id and the phone it was placed with; the event carries the order, or
     * null when none matches (the failure then goes to failures).
     */
    public void getTrackOrderStatus(String orderId, String countryCode, String phone,
                                    MutableLiveData<Event<OrderHistoryList>> liveData) {
        // postValue is used because it may be called from any thread, unlike setValue, which must
        // run on the main thread.
        apiService.trackOrder(orderId, countryCode, phone).enqueue(ApiCallback.to((Result<OrderHistoryList> result) -> {
            // The live data always gets an event, even on failure, so observers are never left
            // waiting; a failed lookup gives an event holding null.
            liveData.postValue(new Event<>(result.isSuccessful() ? result.getData() : null));
            if (!result.isSuccessful() && failures != null) {
                failures.postValue(new Event<>(result.getFailureResponse()));
            }
        }));
    }

    public void getOrderStatusSms(GetSmsRequest request, MutableLiveData<? super Result<Void>> liveData) {
        // A Void result, so the observer learns only whether the SMS request succeeded or failed.
        apiService.getOrderStatusSms(request).enqueue(ApiCallback.to(liveData));
    }

    /** The advance-order slots of the store an address id (delivery) or store id points at. */
    public void getFutureSlotsForAddress(String id, String serviceType, MutableLiveData<? super Result<SlotResponse>> liveData) {
        apiService.getSlots(id, serviceType).enqueue(ApiCallback.to(liveData));
    }

    /**
     * The Google Pay pre-check before the payment sheet opens: the cart validated last (its store,
     * order mode and time) is validated again. The validated cart goes to the live event as an
     * Event of Data; a refused pre-check gives an Event without data, and its failure goes to failures.
     */
    public void preCheckAddressForGooglePay(String paymentReference, String cardId, int paymentType, String cartId,
                                            String accessToken, int cutlery, String cartHash, String language,
                                            String version, String scheduledTime, String appLanguage,
                                            MutableLiveData<? super Event<Data>> liveData) {
        // Passing the stored cart through validateCart writes the same request back into
        // validatedCart, leaving it unchanged.
        validateCart(validatedCart, result -> {
            // data stays null on failure, so the observer still receives an Event, only with null
            // content.
            Data data = null;
            if (result.isSuccessful()) {
                // Only the validation result is filled into the new Data; its other fields keep
                // whatever Data's constructor gives them.
                data = new Data();
                data.setCartValidate(result.getData());
            } else if (failures != null) {
                failures.postValue(new Event<>(result.getFailureResponse()));
            }
            // Posted in both branches and after any failure, so each pre-check gives exactly one
            // event on liveData.
            liveData.postValue(new Event<>(data));
        });
    }

    /** The payment methods of an order mode and the user's saved cards. */
    public void getPaymentMethods(String orderMode, MutableLiveData<? super Result<com.plateform.api.model.checkoutapi.PaymentOption>> liveData) {
        apiService.getPaymentMethods(orderMode).enqueue(ApiCallback.to(liveData));
    }

    /** Asks again for the payment state of an order after a card redirect. */
    public void hitNoonpayRetryApi(String orderId, MutableLiveData<? super Result<NoonpayRetryData>> liveData) {
        apiService.getPaymentStatus(orderId).enqueue(ApiCallback.to(liveData));
    }
}
