package com.plateform.api.network;

import com.plateform.api.model.dpod.MenuConfigModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The backend's REST API, relative to the base URL of the base_url preference. */
public interface ApiService {

    /** The menu configuration of a store for an order mode; detail adds its price configuration. */
    @GET("api/menu/config")
    Call<MenuConfigModel> getMenuConfig(@Query("storeId") int storeId, @Query("orderMode") String orderMode,
                                        @Query("detail") boolean detail);
}
