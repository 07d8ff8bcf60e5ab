/*
 * Self-pickup variant of BasePickupViewModel: it fixes the order mode to STORE, keeps the
 * analytics screen name and renames base members for the screen. Several LiveData fields are
 * aliases, not copies: pickupLocationsData is addressResult, storesData is the base viewState and
 * loadingData is failureEvent, so a value set under either name reaches the same observers. Saving
 * takes two steps: saveSelectedStore records the order type and source and publishes the store's
 * address; the screen then calls saveAddress, which saves the store with those recorded values.
 */
package app.shared;

import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.plateform.api.db.entity.address.Address;
import com.plateform.api.db.entity.cart.CartTable;
import com.plateform.api.model.address.PickupLocation;
import com.plateform.api.model.address.Services;
import com.plateform.api.model.address.Store;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.onboarding.UserModel;

import java.util.ArrayList;
import java.util.List;

import app.core.common.shared.support.helpers.BasePickupViewModel;
import app.core.common.shared.support.helpers.CountryCheckResult;
import app.core.common.shared.support.helpers.PickupRepository;

/**
 * The self-pickup picker's model: stores that offer take-away (tak == 1), under the self-pickup
 * screen's names. pickupState has the loaded locations; countryData gets the user after a country
 * switch; cartItemsData the cart rows.
 */
public class PickupViewModel extends BasePickupViewModel {
    /** The picked store's address, for the screen to save and close with (null once handled). */
    public final MutableLiveData<Event<Address>> addressResult = new MutableLiveData<>();
    /**
     * Same object as addressResult; a screen observing both names receives every value twice.
     */
    public final MutableLiveData<Event<Address>> pickupLocationsData = addressResult;
    public final MutableLiveData<Event<List<Store>>> storesData = viewState;
    /** The failures the screen shows (its loading observer is the failure branch). */
    public final MutableLiveData<Event<com.plateform.api.model.base.FailureResponse>> loadingData = failureEvent;
    public final MutableLiveData<UserModel> countryData = new MutableLiveData<>();
    public final MutableLiveData<List<CartTable>> cartItemsData = new MutableLiveData<>();
    /**
     * Stays "Pickup" until init supplies a name; getScreenLabel returns it.
     */
    private String screen = "Pickup";
    /**
     * orderType and source are written by saveSelectedStore and read by saveAddress; before any
     * saveSelectedStore they are 0 and null.
     */
    private int orderType;
    private String source;

    public PickupViewModel(PickupRepository repository) {
        super(repository);
    }

    /** Starts the screen: its analytics name and the cart rows. */
    public void init(String screen) {
        this.screen = screen;
        // Takes a one-time snapshot of the repository's cart value; later cart changes do not
        // reach cartItemsData through this call.
        cartItemsData.setValue(repository.getCartItems().getValue());
    }

    @Override
    public String getOrderMode() {
        return "STORE";
    }

    @Override
    public String getScreenLabel() {
        return screen;
    }

    /** The stores with tak == 1. */
    public ArrayList<Store> filterPickupStores(List<Store> stores) {
        return storesOffering(stores, Services::getTak);
    }

    public Pair<PickupLocation, Store> findStore(String code, ArrayList<?> cities) {
        // Null cities give null without searching; otherwise the base lookup by code decides.
        return cities == null ? null : findStoreByCode(code, cities);
    }

    public LiveData<CountryCheckResult> checkCountry(double lat, double lng) {
        return fetchCountryForLocation(lat, lng);
    }

    public LiveData<Event<Store>> fetchNearestStore(double lat, double lng) {
        // The nearest store comes from the base geofence check at the given point.
        return checkGeoFence(lat, lng);
    }

    @Override
    public LiveData<UserModel> changeCountry(String country) {
        LiveData<UserModel> result = super.changeCountry(country);
        // Copies only the value the returned LiveData holds at call time; a value it receives
        // later does not reach countryData from here.
        countryData.setValue(result.getValue());
        return result;
    }

    public void resetLocation() {
        clearSelection();
    }

    /** Hands the picked store's address to the screen, which saves it through saveAddress. */
    public void saveSelectedStore(Store store, int orderType, String source) {
        this.orderType = orderType;
        this.source = source;
        // Each call publishes a fresh Event holding the repository's address for the store, which
        // the screen then saves.
        addressResult.setValue(new Event<>(repository.storeAddress(store)));
    }

    public void saveAddress(Address address, Store store, boolean isForCheckout, boolean isForCart) {
        // Saves the store with the order type and source recorded by the latest saveSelectedStore,
        // e.g. 1 and the fragment's selection source.
        saveStore(store, orderType, source);
    }

    public void resetPickup() {
        // Same effect as resetLocation: both clear the base selection.
        clearSelection();
    }

    public void trackStoreList(List<Store> stores, int position, String orderMode) {
        // The track methods forward their arguments unchanged to the base analytics calls.
        showStores(stores, position, orderMode);
    }

    public void trackStoreIdEntry(int storeId, String screen, String label) {
        trackStoreIdEvent(storeId, screen, label);
    }

    public void trackUseMyLocation(String action, String label, String screen) {
        trackLocationEvent(action, label, screen);
    }

    public String getStoreChangeTitle() {
        // The store-change dialog reuses the base price-change title and message.
        return getPriceChangeTitle();
    }

    public String getStoreChangeMessage() {
        return getPriceChangeMessage();
    }
}
