/*
 * Declares the backend endpoints as a Retrofit interface. ADPDataManager creates its
 * implementation, and each method returns a Call that the repositories enqueue with an
 * ApiCallback. Paths have no leading slash, so Retrofit resolves them under the base URL's path.
 * Query parameters typed as Integer are left out of the URL when passed null, while primitive ones
 * are always sent.
 */
package com.plateform.api.network;

import com.plateform.api.db.entity.address.Address;
import com.plateform.api.db.entity.menu.ProductDbDto;
import com.plateform.api.db.entity.rating.RatingFeedback;
import com.plateform.api.model.address.PickupLocation;
import com.plateform.api.model.address.Store;
import com.plateform.api.model.address.requestmodel.EditAddressRequest;
import com.plateform.api.model.address.requestmodel.RegisterAddressRequest;
import com.plateform.api.model.cartModel.CartValidationRequest;
import com.plateform.api.model.cartModel.CartValidationResModel;
import com.plateform.api.model.checkoutapi.Data;
import com.plateform.api.model.checkoutapi.GetSmsRequest;
import com.plateform.api.model.checkoutapi.OrderInfo;
import com.plateform.api.model.checkoutapi.PlaceOrderRequest;
import com.plateform.api.model.checkoutapi.atobsp.NoonpayRetryData;
import com.plateform.api.model.checkoutapi.slotresponse.SlotResponse;
import com.plateform.api.model.config.ConfigModel;
import com.plateform.api.model.config.CountrySpecificValidation;
import com.plateform.api.model.dpod.PriceConfigModel;
import com.plateform.api.model.geocoder.Location;
import com.plateform.api.model.dpod.MenuConfigModel;
import com.plateform.api.model.feedback.FeedbackRequest;
import com.plateform.api.model.location.LocationValidator;
import com.plateform.api.model.menu.CategoryModel;
import com.plateform.api.model.onboarding.OtpResponseData;
import com.plateform.api.model.onboarding.SendOtpRequest;
import com.plateform.api.model.onboarding.UserModel;
import com.plateform.api.model.onboarding.VerifyOtpRequest;
import com.plateform.api.model.order.OrderHistoryList;
import com.plateform.api.model.order.OrderHistoryResponse;
import com.plateform.api.model.promotions.PromotionModel;
import com.plateform.api.model.search.SearchResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** The backend's REST API, relative to the base URL of the base_url preference. */
public interface ApiService {

    /** The menu configuration of a store for an order mode; detail adds its price configuration. */
    @GET("api/menu/config")
    Call<MenuConfigModel> getMenuConfig(@Query("storeId") int storeId, @Query("orderMode") String orderMode,
                                        @Query("detail") boolean detail);

    /** The categories with their products, priced from a price configuration. */
    @GET("api/menu/categories")
    Call<List<CategoryModel>> getCategories(@Query("priceConfig") String priceConfig);

    /**
     * Products of one category; catId fills the {catId} segment, and priceConfig selects the
     * prices, as in getCategories.
     */
    @GET("api/menu/categories/{catId}/products")
    Call<List<ProductDbDto>> getCategoryProducts(@Path("catId") int catId, @Query("priceConfig") String priceConfig);

    /**
     * One product by its id, priced the same way.
     */
    @GET("api/menu/products/{id}")
    Call<ProductDbDto> getProduct(@Path("id") int id, @Query("priceConfig") String priceConfig);

    /**
     * Free-text product search sent as q; Retrofit URL-encodes the text, so spaces and symbols
     * reach the server intact.
     */
    @GET("api/menu/search")
    Call<SearchResponse> searchProducts(@Query("q") String text, @Query("priceConfig") String priceConfig);

    /** Prices a cart and checks its coupon. */
    @POST("api/cart/validate")
    Call<CartValidationResModel> validateCart(@Body CartValidationRequest request);

    /**
     * Sends the order body and returns the checkout Data; a non-2xx answer arrives through
     * ApiCallback as a FailureResponse.
     */
    @POST("api/orders")
    Call<Data> placeOrder(@Body PlaceOrderRequest request);

    /**
     * The id is a String here, unlike the int product and category ids.
     */
    @GET("api/orders/{orderId}")
    Call<OrderInfo> getOrder(@Path("orderId") String orderId);

    /**
     * One page of order history for a phone number; page and size are always sent, while rated is
     * an Integer, so passing null drops that filter.
     */
    @GET("api/orders")
    Call<OrderHistoryResponse> getOrderHistory(@Query("page") int page, @Query("size") int size,
                                               @Query("phone") String phone, @Query("rated") Integer rated);

    /** An order found by its id and the phone number it was placed with. */
    @GET("api/orders/track")
    Call<OrderHistoryList> trackOrder(@Query("orderId") String orderId, @Query("countryCode") String countryCode,
                                      @Query("phone") String phone);

    /**
     * Call<Void>: only the status code matters, and a success Result carries a null body.
     */
    @POST("api/orders/sms")
    Call<Void> getOrderStatusSms(@Body GetSmsRequest request);

    /**
     * The payment state of an order, read from its payment sub-resource.
     */
    @GET("api/orders/{orderId}/payment")
    Call<NoonpayRetryData> getPaymentStatus(@Path("orderId") String orderId);

    /** The favourite products of the signed-in user (by phone). */
    @GET("api/favorites")
    Call<SearchResponse> getFavorites(@Query("phone") String phone);

    /** The live progressive coupon with its tiers. */
    @GET("api/promotions/progressive")
    Call<com.sydevan.me.data.model.progressive_coupon.ProgressiveCouponResponse> getProgressiveCoupons();

    /**
     * Promotions by page number; the PromotionModel answer carries the next page to ask for.
     */
    @GET("api/promotions")
    Call<PromotionModel> getPromotions(@Query("page") int page);

    /**
     * Stores for a point and an order mode; lat and lng are doubles sent as decimal text.
     */
    @GET("api/stores")
    Call<List<Store>> getStores(@Query("lat") double lat, @Query("lng") double lng, @Query("orderMode") String orderMode);

    /** The cities with the stores in each that serve an order mode. */
    @GET("api/stores/cities")
    Call<List<PickupLocation>> getPickupLocations(@Query("orderMode") String orderMode);

    /** A scanned table QR text: the store and table it names. */
    @POST("api/qr/submit")
    Call<com.plateform.qr.model.QRSubmitResponse> submitQr(@Query("qrText") String qrText, @Query("orderMode") String orderMode);

    /** The advance-order slots of a store, or of the store delivering to a saved address (by id). */
    @GET("api/slots")
    Call<SlotResponse> getSlots(@Query("id") String id, @Query("serviceType") String serviceType);

    /** The payment methods offered for an order mode, with the user's saved cards. */
    @GET("api/payment-methods")
    Call<com.plateform.api.model.checkoutapi.PaymentOption> getPaymentMethods(@Query("orderMode") String orderMode);

    /** The store that serves a place for an order mode (a given store and area for pickup modes). */
    @GET("api/location/validate")
    Call<LocationValidator> validateLocation(@Query("lat") double lat, @Query("lng") double lng,
                                             @Query("source") String source, @Query("serviceType") String serviceType,
                                             @Query("storeId") Integer storeId, @Query("areaId") Integer areaId);

    /** The address and country of a place. */
    @GET("api/geocode/reverse")
    Call<Location> reverseGeocode(@Query("lat") double lat, @Query("lng") double lng);

    /**
     * Creates a saved address from the request body; the answer is the stored Address.
     */
    @POST("api/addresses")
    Call<Address> registerAddress(@Body RegisterAddressRequest request);

    /**
     * Updates the address at the given id with the edit body; AddressADPRepo takes the id from the
     * request itself.
     */
    @PUT("api/addresses/{id}")
    Call<Address> updateAddress(@Path("id") String id, @Body EditAddressRequest request);

    /**
     * Posts a feedback body and gets back a RatingFeedback entity.
     */
    @POST("api/feedback")
    Call<RatingFeedback> submitFeedback(@Body FeedbackRequest request);

    /**
     * Asks for a one-time code; the OtpResponseData answer carries the OTP id that verifyOtp
     * needs.
     */
    @POST("api/otp/send")
    Call<OtpResponseData> sendOtp(@Body SendOtpRequest request);

    /**
     * The second OTP step: the id from sendOtp plus the typed code, answered with the UserModel.
     */
    @POST("api/otp/verify")
    Call<UserModel> verifyOtp(@Body VerifyOtpRequest request);

    /**
     * The app config; takes no parameters.
     */
    @GET("api/config")
    Call<ConfigModel> getConfig();

    /** The price configuration of a store for an order mode (from its detailed menu config). */
    @GET("api/menu/config?detail=true")
    Call<PriceConfigModel> getPriceConfig(@Query("storeId") int storeId, @Query("orderMode") String orderMode);

    /**
     * The list of countries with their per-country validation data.
     */
    @GET("api/config/countries")
    Call<List<CountrySpecificValidation>> getCountries();

    /** A static page (terms...) by its name. */
    @GET("api/pages/{name}")
    Call<com.plateform.api.model.static_page.StaticPageData> getStaticPage(@Path("name") String name);
}
