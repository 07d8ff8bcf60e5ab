/*
 * Builds one Retrofit ApiService per base URL and keeps it as a static singleton. getInstance
 * normalizes the URL so it ends with a slash and rebuilds the manager only when that URL changes,
 * so callers that switch backends get a fresh client. The OkHttp client stamps every request with
 * headers read from PrefManager at send time, and Retrofit runs its callbacks through a
 * main-looper Handler.
 */
package com.plateform.api.network;

import android.os.Handler;
import android.os.Looper;

import com.sydevan.me.data.preference.PrefManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the platform's network client: a Retrofit ApiService on the backend's base URL, whose
 * answers are delivered on the main thread as on a device.
 */
public class ADPDataManager {
    private static ADPDataManager instance;

    private final String baseUrl;
    private final ApiService apiService;

    public ADPDataManager(String baseUrl) {
        // Retrofit rejects a base URL whose path lacks a trailing slash, so host/v1 is turned into
        // host/v1/ before use.
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        // Each request says the language the app counts in and the selected country.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Accept-Language", PrefManager.getLanguage())
                        .header("country", PrefManager.getSelectedCountry()).build()))
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        this.apiService = new Retrofit.Builder()
                .baseUrl(this.baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(ApiService.class);
    }

    /** The shared manager for a base URL; a new one is made when the base URL changes. */
    public static synchronized ADPDataManager getInstance(String baseUrl) {
        String url = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        // Compares the normalized form, so host/v1 and host/v1/ share one instance; synchronized
        // keeps two threads from both building one.
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new ADPDataManager(url);
        }
        return instance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** The app's local database. */
    public com.plateform.api.db.DBManager getDBManager() {
        return com.plateform.api.db.DBManager.DBInstance.INSTANCE.getInstance();
    }

    public ApiService getApiService() {
        return apiService;
    }
}
