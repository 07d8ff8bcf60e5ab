package com.sydevan.me;

import android.app.Application;
import android.content.Context;

import com.pelrolia.sdk.domain.LoyaltySdkManager;
import com.plateform.api.db.DBManager;
import com.sydevan.me.data.preference.PrefManager;

import app.core.common.shared.support.misc.AppHolder;
import app.core.common.shared.support.misc.LocaleManager;

/** The application: the statics the screens read, set before anything else is built. */
public class App extends Application {

    /**
     * Set in onCreate; ResourceProvider.instance reads it through getAppContext, so it is null
     * before the application is created.
     */
    public static Context appContext;
    public static App instance;
    public static Context context;

    /** One event log under the four names the screens use. */
    public static final AppAnalytics analytics = new AppAnalytics();
    /**
     * analyticsManager, firebaseLogger and eventLogger are the same object as analytics, so events
     * logged under any of the names land in one list.
     */
    public static final AppAnalytics analyticsManager = analytics;
    public static final AppAnalytics firebaseLogger = analytics;
    public static final AppAnalytics eventLogger = analytics;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        // The statics are assigned before the initialisers below, so anything those calls reach
        // through App already sees a context.
        instance = this;
        appContext = getApplicationContext();
        context = appContext;
        super.onCreate();
        // The loyalty SDK talks to the same backend as the app (base_url); it must be started
        // before anything reads its preferences.
        LoyaltySdkManager.init(this, PrefManager.getInstance().getBaseUrl());
        // The database, locale and AppHolder set-up follows the loyalty SDK in this fixed order.
        DBManager.getInstance(this);
        LocaleManager.ensureInstance();
        AppHolder.init(this);
    }
}
