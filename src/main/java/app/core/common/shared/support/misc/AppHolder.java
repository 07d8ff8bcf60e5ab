/*
 * A process-wide singleton bundling the application context, the preference manager, the local
 * database and helper objects built around them; screens and repositories reach it through
 * getInstance. init keeps the first holder, and getInstance builds one from App.appContext if init
 * has not run. reset drops the holder so the next call builds a new one. Several fields are
 * aliases of one object, so a change made through one name is seen through all of them. The API
 * client is looked up on every call, so it reads the current base_url preference each time.
 */
package app.core.common.shared.support.misc;

import android.content.Context;

import com.plateform.api.network.ADPDataManager;
import com.plateform.api.network.ApiService;
import com.sydevan.me.App;
import com.sydevan.me.data.preference.PrefManager;

/**
 * The app-wide holder of the shared objects the repositories start from: the application
 * context, the preferences, the loaded config and the network client on the base_url
 * preference.
 */
public class AppHolder {

    /**
     * Read and written only under the class lock, in init, getInstance and reset.
     */
    private static AppHolder instance;

    public final Context context;
    public final PrefManager prefManager;
    /** The same PrefManager, under the name some screens use. */
    public final PrefManager preferences;
    /**
     * Declared before configManager, which is built from it; reversing the two would hand
     * ConfigManager a null.
     */
    public final ConfigState configState = new ConfigState();
    /** The loaded config as the location screens read it. */
    public final ConfigManager configManager = new ConfigManager(configState);
    /** The operated countries and the cart rows, under the names the store pickers use. */
    public final CountryRepository countryRepository = new CountryRepository(this);
    /**
     * These names and countryRepository all refer to one CountryRepository. It is built with this
     * holder before the constructor body has set prefManager and database, so those are still null
     * while it is being constructed.
     */
    public final CountryRepository configRepository = countryRepository;
    public final CountryRepository dataRepository = countryRepository;
    public final CountryRepository repository = countryRepository;
    /** The local database (menu, cart, customizations, image ETags). */
    public final com.plateform.api.db.DBManager database;
    public final app.core.common.shared.support.internal.ImageLoaderProvider.Component component =
            new app.core.common.shared.support.internal.ImageLoaderProvider.Component();
    public final CurrencyHelper currencyHelper = new CurrencyHelper();
    public final CurrencyHelper currencyProvider = currencyHelper;
    /** What the user chose in this run (menu item / category) and the cart's lines. */
    public final Session session = new Session();
    /** The holder itself, as the checkout's cart model reaches the prefs (dataHolder.prefManager). */
    public final AppHolder dataHolder = this;
    /** App-wide state the screens share (user updates, a changed address). */
    public final AppState appState = new AppState();

    /** App-wide state the screens share. */
    public static final class AppState {
        /** The signed-in user changed (new data or verified phone). */
        public final androidx.lifecycle.MutableLiveData<Object> userUpdates = new androidx.lifecycle.MutableLiveData<>();
        /** The order address was changed from checkout. */
        public boolean isAddressChange;
    }

    private AppHolder(Context context) {
        this.context = context;
        this.prefManager = PrefManager.getInstance();
        this.preferences = prefManager;
        this.database = com.plateform.api.db.DBManager.getInstance(context);
    }

    /** Called by App.onCreate; later calls keep the first holder. */
    public static synchronized void init(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so a holder that lives for
            // the whole process does not hold on to an activity.
            instance = new AppHolder(context.getApplicationContext());
        }
    }

    public static synchronized AppHolder getInstance() {
        if (instance == null) {
            // Lazy fallback; once this has run, a later init call has no effect.
            instance = new AppHolder(App.appContext);
        }
        return instance;
    }

    public static AppHolder get() {
        return getInstance();
    }

    /** The network client for the current base_url preference. */
    public ADPDataManager getApiClient() {
        // ADPDataManager.getInstance is called on every request with the current base_url
        // preference.
        return ADPDataManager.getInstance(prefManager.getBaseUrl());
    }

    public ApiService getApiService() {
        return getApiClient().getApiService();
    }

    /** Forgets the holder, so the next getInstance() starts afresh (used when the app restarts). */
    public static synchronized void reset() {
        // Objects that kept the old holder still use it, and only later getInstance calls see the
        // new one.
        instance = null;
    }
}
