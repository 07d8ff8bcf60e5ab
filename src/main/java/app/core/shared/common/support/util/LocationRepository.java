/*
 * Backs the delivery-address screen with data from four sources: the location API through
 * LocationADPRepo, the cart API through a per-call CartADPRepo, the local cart table, and
 * preferences. Each getter returns a new LiveData. Network results fill it later through a
 * callback, while the country config and cart rows are read once at call time and never update.
 * Saving an address goes through DataManager to LocalDataSource, which wraps it as a SavedAddress
 * in PrefManager.
 */
package app.core.shared.common.support.util;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.plateform.api.db.DBManager;
import com.plateform.api.db.entity.address.Address;
import com.plateform.api.db.entity.cart.CartTable;
import com.plateform.api.model.SavedAddress;
import com.plateform.api.model.dpod.PriceConfigModel;
import com.plateform.api.repo.CartADPRepo;
import com.plateform.api.model.base.Result;
import com.plateform.api.model.config.CountrySpecificValidation;
import com.plateform.api.repo.LocationADPRepo;
import com.sydevan.me.data.preference.PrefManager;

import java.util.List;

import app.core.common.shared.support.misc.AppHolder;
import app.core.common.shared.support.misc.SnackbarUtils;

/**
 * Location data of the delivery-address screen: serviceability and geocoding through the
 * location API, the confirmed address in preferences, and the selected country's config.
 */
public class LocationRepository {
    /**
     * Also the source of the API client for each call to getCartForStore.
     */
    public final AppHolder appHolder;
    public final LocationADPRepo locationService;
    public final DataManager dataManager;

    public LocationRepository(AppHolder appHolder) {
        this.appHolder = appHolder;
        // Both API repos use the API service of the AppHolder passed in here.
        this.locationService = new LocationADPRepo(appHolder.getApiClient().getApiService());
        this.dataManager = new DataManager(appHolder.prefManager);
    }

    public void saveAddress(Address address) {
        // Delegates to LocalDataSource, which wraps the address before storing it.
        dataManager.localDataSource.saveAddress(address);
    }

    /** The validation config of the selected country (null when the config lacks it). */
    public LiveData<CountrySpecificValidation> getCountryConfig() {
        // Holds the value found at call time. A later country change does not update this
        // LiveData.
        return new MutableLiveData<>(SnackbarUtils.getCountryValidation(PrefManager.getShortCountryName()));
    }

    /** Reverse-geocodes a point through the backend; a failure gives an empty address. */
    public LiveData<GeocodedAddress> reverseGeocode(double lat, double lng) {
        // Starts empty and is set once, from the callback. setValue has to run on the main thread.
        MutableLiveData<GeocodedAddress> result = new MutableLiveData<>();
        locationService.reverseGeocode(lat, lng, r -> result.setValue(r.isSuccessful() && r.getData() != null
                ? new GeocodedAddress(r.getData().getAddress(), r.getData().getCountryCode())
                : new GeocodedAddress(null, null)));
        return result;
    }

    /** The price config of a store's cart for an order mode. */
    public LiveData<Result<PriceConfigModel>> getCartForStore(int storeId, String orderMode) {
        MutableLiveData<Result<PriceConfigModel>> result = new MutableLiveData<>();
        // A new CartADPRepo is built per call. The Result is set as received, whether success or
        // failure.
        new CartADPRepo(appHolder.getApiClient().getApiService()).getCartForStore(storeId, orderMode, result::setValue);
        return result;
    }

    /** The local cart rows. */
    public LiveData<List<CartTable>> getCartItems() {
        // Reads the DAO when called and wraps the returned list. Later changes to the cart table
        // are not observed.
        return new MutableLiveData<>(DBManager.DBInstance.INSTANCE.getInstance().getCartTableDao().getCartItems());
    }

    /**
     * Pairs the preferences with a LocalDataSource built on the same PrefManager, so both read and
     * write one store.
     */
    public static final class DataManager {
        public final PrefManager prefManager;
        public final LocalDataSource localDataSource;

        DataManager(PrefManager prefManager) {
            this.prefManager = prefManager;
            this.localDataSource = new LocalDataSource(prefManager);
        }
    }

    /** The confirmed delivery address, kept as the saved place (order type 2) under "saved_address". */
    public static final class LocalDataSource {
        private final PrefManager prefManager;

        LocalDataSource(PrefManager prefManager) {
            this.prefManager = prefManager;
        }

        /** Only a signed-in user's addresses are synced with the server. */
        public boolean shouldSyncAddress() {
            return prefManager.isLoggedIn();
        }

        public void saveAddress(Address address) {
            SavedAddress saved = new SavedAddress();
            saved.setAddress(address);
            saved.setDeliveryType(2);
            prefManager.saveSavedAddress(saved);
        }

        public Address getSavedAddress() {
            SavedAddress saved = prefManager.getSavedAddress();
            // Null when nothing is saved. A saved entry without an address also gives null.
            return saved == null ? null : saved.getAddress();
        }
    }
}
