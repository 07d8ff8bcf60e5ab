/*
 * Dine-in form of BasePickupViewModel. It fixes the order mode to DINEIN and the screen label to
 * DineIn, and republishes the base class's LiveData fields and methods under dine-in names. The
 * public LiveData fields are the same objects as the base fields, so observing either name gives
 * the same values. Store loading, geofence and country checks, and analytics all run in the base
 * class. This class adds only the null guard in findStore and the mapping of a country check to
 * CityLocation.
 */
package app.common.shared.core.support.util;

import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.kfc.ksa.R;
import com.plateform.api.model.address.PickupLocation;
import com.plateform.api.model.address.Services;
import com.plateform.api.model.address.Store;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.onboarding.UserModel;
import com.sydevan.me.App;

import java.util.ArrayList;
import java.util.List;

import app.core.common.shared.support.helpers.BasePickupViewModel;
import app.core.common.shared.support.helpers.PickupRepository;

/** The dine-in picker's model: stores that offer dine-in (din == 1), under the dine-in names. */
public class PickupViewModel extends BasePickupViewModel {
    /**
     * These initializers run after the base constructor, so they capture the objects the base
     * fields hold at that point. Assigning a base field later would not update these aliases.
     */
    public final MutableLiveData<Event<List<PickupLocation>>> pickupLocationsEvent = pickupState;
    public final MutableLiveData<Event<Store>> nearbyStoresEvent = locationEvent;
    public final MutableLiveData<Boolean> loadingEvent = progress;
    public final MutableLiveData<Event<Object>> errorEvent = storeEvent;
    public final MutableLiveData<Event<List<Store>>> storeListEvent = viewState;

    public PickupViewModel(PickupRepository repository) {
        super(repository);
    }

    @Override
    public String getOrderMode() {
        return "DINEIN";
    }

    @Override
    public String getScreenLabel() {
        return "DineIn";
    }

    public void fetchPickupLocations() {
        loadPickupLocations();
    }

    public LiveData<List<String>> fetchBanners(String group) {
        return getBanners(group);
    }

    public String getCountryId() {
        return getCountryCode();
    }

    /** The stores with din == 1. */
    public List<Store> filterDineInStores(List<Store> stores) {
        // The filtering itself is done in the base storesOffering, using each store's din service
        // flag.
        return storesOffering(stores, Services::getDin);
    }

    public Pair<PickupLocation, Store> findStore(String code, ArrayList<?> cities) {
        // A null city list gives null without calling the base search; an empty list is still
        // searched.
        return cities == null ? null : findStoreByCode(code, cities);
    }

    public void confirmStore(Store store, int orderType, String source) {
        saveStore(store, orderType, source);
    }

    public void resetSelection() {
        clearSelection();
    }

    /** The city (country) of a position, as the server found it. */
    public LiveData<CityLocation> fetchCityLocation(double lat, double lng) {
        // A new MediatorLiveData is made on each call. It emits one CityLocation for each
        // country-check value and follows its source only while it has an active observer.
        MediatorLiveData<CityLocation> result = new MediatorLiveData<>();
        result.addSource(fetchCountryForLocation(lat, lng), check -> result.setValue(new CityLocation(check.countryCode)));
        return result;
    }

    public LiveData<Event<Store>> fetchAddress(double lat, double lng) {
        return checkGeoFence(lat, lng);
    }

    public LiveData<UserModel> fetchCountryConfig(String country) {
        return changeCountry(country);
    }

    public String getMenuChangePositive() {
        return getMenuChangePositiveText();
    }

    public String getMenuChangeNegative() {
        return getMenuChangeNegativeText();
    }

    public String getMenuSwitchTitle() {
        return getPriceChangeTitle();
    }

    public String getMenuSwitchMessage() {
        return getPriceChangeMessage();
    }

    public String getStoreRequiredError() {
        return App.instance.getString(R.string.store_required);
    }

    public void trackManualStoreEntry(int storeId, String screen, String label) {
        trackStoreIdEvent(storeId, screen, label);
    }

    public void trackQrScan(String screen) {
        trackScanQr(screen);
    }

    public void trackViewMode(String view, String action, String label, String orderType, String screen) {
        trackViewEvent(view, action, label, orderType, screen);
    }
}
