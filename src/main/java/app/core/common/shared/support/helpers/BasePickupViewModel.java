/*
 * Holds the store-picker state of the pickup screens and turns repository calls into live data.
 * Subclasses supply the order mode, which is sent with the location and nearest-store calls, and
 * the screen label used in analytics. The shared fields carry long-lived state, while each fetch
 * method returns a fresh LiveData for a single answer. Repository callbacks call setValue, which
 * LiveData allows only on the main thread, so those callbacks must arrive there. Analytics go
 * through AnalyticsHelper with a new Bundle per call.
 */
package app.core.common.shared.support.helpers;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.kfc.ksa.R;
import com.plateform.api.model.address.PickupLocation;
import com.plateform.api.model.address.Services;
import com.plateform.api.model.address.Store;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.Result;
import com.plateform.api.model.dpod.MenuConfigModel;
import com.plateform.api.model.dpod.PriceConfigModel;
import com.plateform.api.model.onboarding.UserModel;
import com.sydevan.me.App;
import com.sydevan.me.data.preference.PrefManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

import app.core.shared.common.support.util.AnalyticsHelper;

/**
 * The store-picker state shared by the drive-thru, self-pickup and dine-in screens: pickup
 * locations, the stores shown, the store save, the menu/price configs and the screen analytics.
 * Each screen's model names its order mode.
 *
 * Live data: pickupState the loaded locations, viewState the stores shown in detail, storeEvent
 * the saved store (or the failure), locationEvent the nearest store of a position, progress
 * whether a call runs.
 */
public abstract class BasePickupViewModel extends ViewModel {
    public final PickupRepository repository;
    public final MutableLiveData<Event<List<PickupLocation>>> pickupState = new MutableLiveData<>();
    public final MutableLiveData<Event<List<Store>>> viewState = new MutableLiveData<>();
    public final MutableLiveData<Event<Object>> storeEvent = new MutableLiveData<>();
    public final MutableLiveData<Event<Store>> locationEvent = new MutableLiveData<>();
    public final MutableLiveData<Boolean> progress = new MutableLiveData<>(false);
    /** A failed pickup-locations call, for the screen's failure dialogs. */
    public final MutableLiveData<Event<com.plateform.api.model.base.FailureResponse>> failureEvent = new MutableLiveData<>();
    /**
     * Set by handleDeepLink and read by the screens; it stays until replaced.
     */
    public Intent deepLinkIntent;
    /**
     * -1 means no store is selected.
     */
    private int selectedIndex = -1;

    protected BasePickupViewModel(PickupRepository repository) {
        this.repository = repository;
    }

    /** DRIVETHRU, STORE or DINEIN. */
    public abstract String getOrderMode();

    /** The screen name used in analytics. */
    public abstract String getScreenLabel();

    public boolean isMapViewDefault() {
        return repository.prefs().getBoolean("PICKUP_MAP_VIEW_DEFAULT", false);
    }

    public boolean isMapViewEnabled() {
        return repository.prefs().getBoolean("PICKUP_MAP_VIEW_ENABLED", false);
    }

    public boolean isQrScanEnabled() {
        // QR scanning defaults to on when the config lacks the key, unlike the two map flags.
        return repository.prefs().getBoolean("QR_SCAN_ENABLED", true);
    }

    public String getCountryCode() {
        return PrefManager.getSelectedCountry();
    }

    public void loadPickupLocations() {
        // Progress turns on before the call and off in the callback, whatever the outcome.
        progress.setValue(true);
        repository.loadPickupLocations(getOrderMode(), result -> {
            progress.setValue(false);
            // A failure is published only when it carries a failure response. A bare failure just
            // produces the empty list below.
            if (!result.isSuccessful() && result.getFailureResponse() != null) {
                failureEvent.setValue(new Event<>(result.getFailureResponse()));
            }
            // The locations are copied into a new list. A failure still sets an empty list, so
            // observers always get an answer.
            List<PickupLocation> locations = result.isSuccessful() && result.getData() != null
                    ? new ArrayList<>(result.getData()) : new ArrayList<>();
            pickupState.setValue(new Event<>(locations));
        });
    }

    public LiveData<Event<List<PickupLocation>>> getPickupLocations() {
        // Each call starts a new load even when locations are already present, which refresh()
        // avoids.
        loadPickupLocations();
        return pickupState;
    }

    /** Loads the locations unless they are loaded already. */
    public void refresh() {
        // A null value means the locations were never loaded or were cleared by refreshCountry.
        if (pickupState.getValue() == null) {
            loadPickupLocations();
        }
    }

    /** The country's locations are loaded again. */
    public void refreshCountry() {
        // This only clears the value, and observers receive the null. The load happens on the next
        // refresh() or getPickupLocations call.
        pickupState.setValue(null);
    }

    public LiveData<List<String>> getBanners(String group) {
        // A one-off snapshot: the LiveData holds the repository's current list and never updates.
        return new MutableLiveData<>(repository.getBanners(group));
    }

    public MenuConfigModel getMenuConfig() {
        return repository.getMenuConfig();
    }

    public void setMenuConfig(MenuConfigModel model) {
        repository.setMenuConfig(model);
    }

    public PriceConfigModel getPriceConfig() {
        return repository.getPriceConfig();
    }

    /** The menu config of a store, as an Event (null data when the call fails). */
    public LiveData<Event<MenuConfigModel>> fetchMenuConfig(int storeId, String orderMode) {
        MutableLiveData<Event<MenuConfigModel>> data = new MutableLiveData<>();
        // Each call gets its own LiveData, and a failed call still sets an Event, with null data.
        repository.fetchMenuConfig(storeId, orderMode, result -> data.setValue(new Event<>(result.isSuccessful() ? result.getData() : null)));
        return data;
    }

    /** The price config of a store, as an Event (null data when the call fails). */
    public LiveData<Event<PriceConfigModel>> fetchPriceConfig(int storeId, String orderMode) {
        MutableLiveData<Event<PriceConfigModel>> data = new MutableLiveData<>();
        repository.fetchPriceConfig(storeId, orderMode, result -> data.setValue(new Event<>(result.isSuccessful() ? result.getData() : null)));
        return data;
    }

    /** Keeps a deep link to replay once the pickup flow is done. */
    public void handleDeepLink(Intent intent) {
        // Only stored here; nothing in this class acts on it.
        deepLinkIntent = intent;
    }

    public void clearCart() {
        repository.clearCart();
    }

    /** Shows the stores in detail, with the one at position selected. */
    public void showStores(List<Store> stores, int position, String orderMode) {
        // The index is kept even when it lies outside the list, in which case no store is marked
        // as selected.
        selectedIndex = position;
        for (int i = 0; i < stores.size(); i++) {
            // The flags are set on the caller's Store objects. The list is copied, but the stores
            // themselves are shared.
            stores.get(i).setSelected(i == position);
        }
        viewState.setValue(new Event<>(new ArrayList<>(stores)));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void clearSelection() {
        selectedIndex = -1;
        // Clearing sets an empty list rather than null.
        viewState.setValue(new Event<>(new ArrayList<>()));
    }

    /** Keeps the store as the pickup address; storeEvent gets the store. */
    public void saveStore(Store store, int orderType, String source) {
        // storeEvent is set only after the save call returns and the analytics event is logged.
        repository.saveStore(store, orderType);
        Bundle bundle = new Bundle();
        // The store id goes to analytics as a string, so 105 becomes "105".
        bundle.putString("StoreId", String.valueOf(store.getStoreId()));
        bundle.putString("SelectionMethod", source);
        AnalyticsHelper.logEvent("StoreSelected", getScreenLabel(), bundle);
        storeEvent.setValue(new Event<>(store));
    }

    /** The country of a position (server check), as a result with its country code. */
    public LiveData<CountryCheckResult> fetchCountryForLocation(double lat, double lng) {
        MutableLiveData<CountryCheckResult> data = new MutableLiveData<>();
        // A failed check gives a CountryCheckResult built with null.
        repository.getCountryForLocation(lat, lng, result -> data.setValue(
                new CountryCheckResult(result.isSuccessful() ? result.getData() : null)));
        return data;
    }

    /** The nearest store of a position inside the country, as an Event (null when none). */
    public LiveData<Event<Store>> checkGeoFence(double lat, double lng) {
        MutableLiveData<Event<Store>> data = new MutableLiveData<>();
        repository.getNearestStore(lat, lng, getOrderMode(), result -> {
            // A failure gives null content. The same store reaches both the returned LiveData and
            // locationEvent, read through peekContent for the second Event.
            Event<Store> event = new Event<>(result.isSuccessful() ? result.getData() : null);
            data.setValue(event);
            locationEvent.setValue(new Event<>(event.peekContent()));
        });
        return data;
    }

    /** Switches the selected country; the user on success, null on failure. */
    public LiveData<UserModel> changeCountry(String country) {
        // The repository call returns its result directly, and the LiveData is created already
        // holding the user, or null.
        Result<UserModel> result = repository.changeCountry(country);
        return new MutableLiveData<>(result.isSuccessful() ? result.getData() : null);
    }

    /**
     * These texts come from the app's resources through text(), so they follow the app's locale.
     */
    public String getMenuChangeTitle() { return text(R.string.menu_change_title); }

    public String getMenuChangeMessage() { return text(R.string.menu_change_message); }

    public String getMenuChangePositiveText() { return text(R.string.menu_change_positive); }

    public String getMenuChangeNegativeText() { return text(R.string.menu_change_negative); }

    public String getPriceChangeTitle() { return text(R.string.price_change_title); }

    public String getPriceChangeMessage() { return text(R.string.price_change_message); }

    /**
     * Static, unlike the other dialog texts, so callers without a model can use it.
     */
    public static String getPriceChangePositiveText() { return text(R.string.price_change_positive); }

    public static String getPriceChangeNegativeText() { return text(R.string.price_change_negative); }

    public void trackScreen(String screen) {
        // The bundle is empty, so only the event name and screen are logged.
        AnalyticsHelper.logEvent("ScreenView", screen, new Bundle());
    }

    public void trackStoreSelected(String screen) {
        // trackStoreSelected("Map") logs category "Map" with action "StoreSelected" under this
        // model's screen label.
        trackEvent(screen, "StoreSelected");
    }

    public void trackCitySelected(String screen) {
        trackEvent(screen, "CitySelected");
    }

    public void trackScanQr(String screen) {
        trackEvent(screen, "ScanQR");
    }

    public void trackEvent(String category, String action) {
        Bundle bundle = new Bundle();
        bundle.putString("EventAction", action);
        AnalyticsHelper.logEvent(category, getScreenLabel(), bundle);
    }

    public void trackLocationEvent(String action, String label, String screen) {
        Bundle bundle = new Bundle();
        bundle.putString("EventAction", action);
        bundle.putString("EventLabel", label);
        AnalyticsHelper.logEvent("Location", screen, bundle);
    }

    public void trackStoreIdEvent(int storeId, String screen, String label) {
        Bundle bundle = new Bundle();
        bundle.putString("StoreId", String.valueOf(storeId));
        bundle.putString("EventLabel", label);
        AnalyticsHelper.logEvent("StoreIdEntry", screen, bundle);
    }

    public void trackViewEvent(String view, String action, String label, String orderType, String screen) {
        Bundle bundle = new Bundle();
        bundle.putString("View", view);
        bundle.putString("EventAction", action);
        bundle.putString("EventLabel", label);
        bundle.putString("OrderType", orderType);
        AnalyticsHelper.logEvent("PickupView", screen, bundle);
    }

    /**
     * Both country codes and the location flag go into one bundle under the caller's category.
     */
    public void trackCountryChange(boolean fromLocation, String from, String to, String category, String action) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("FromLocation", fromLocation);
        bundle.putString("DefaultCountry", from);
        bundle.putString("SelectedCountry", to);
        bundle.putString("EventAction", action);
        AnalyticsHelper.logEvent(category, getScreenLabel(), bundle);
    }

    /**
     * Static so it works without a model instance.
     */
    public static void trackCountryPopup(String source, String countryCode, String screen) {
        Bundle bundle = new Bundle();
        bundle.putString("Source", source);
        bundle.putString("DetectedCountry", countryCode);
        AnalyticsHelper.logEvent("NonOperationalCountryPopup", screen, bundle);
    }

    /**
     * Logs the same event as trackCountryPopup, but with the raw position as doubles instead of a
     * country code.
     */
    public static void trackCountryPopupForLocation(double lat, double lng, String source, String screen) {
        Bundle bundle = new Bundle();
        bundle.putString("Source", source);
        bundle.putDouble("Latitude", lat);
        bundle.putDouble("Longitude", lng);
        AnalyticsHelper.logEvent("NonOperationalCountryPopup", screen, bundle);
    }

    /** The city and store whose store id is the code (cities as loaded), or null. */
    public static Pair<PickupLocation, Store> findStoreByCode(String code, List<?> cities) {
        int storeId;
        try {
            // Surrounding spaces are trimmed. A code such as "12a" returns null, and the code
            // itself must not be null.
            storeId = Integer.parseInt(code.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        // Every element must be a PickupLocation or the cast throws. The first city and store with
        // the id win, in list order.
        for (Object each : cities) {
            PickupLocation city = (PickupLocation) each;
            // Cities without stores are skipped.
            if (city.getStores() == null) {
                continue;
            }
            for (Store store : city.getStores()) {
                if (store.getStoreId() == storeId) {
                    return new Pair<>(city, store);
                }
            }
        }
        return null;
    }

    /** The stores whose service flag (read by flag) is 1. */
    protected static ArrayList<Store> storesOffering(List<Store> stores, ToIntFunction<Services> flag) {
        // A null list gives an empty result, never null.
        ArrayList<Store> result = new ArrayList<>();
        if (stores != null) {
            for (Store store : stores) {
                // Stores without services are left out, and only a flag of exactly 1 counts, so 0
                // or 2 exclude the store.
                if (store.getServices() != null && flag.applyAsInt(store.getServices()) == 1) {
                    result.add(store);
                }
            }
        }
        return result;
    }

    static String text(int id) {
        // Reads through App.instance, so it works from the static methods.
        return App.instance.getString(id);
    }
}
