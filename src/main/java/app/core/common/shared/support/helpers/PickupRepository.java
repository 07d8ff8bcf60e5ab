/*
 * Gathers the data calls of the store pickers behind one object. Backend lookups go through
 * short-lived repo objects on the current API service and answer through ResponseListener.
 * Configs, banners and the saved store live in shared preferences, and the cart lives in the local
 * database. Failures reach callers through the same success callback, as a Result with a
 * FailureResponse, so callers must check isSuccessful.
 */
package app.core.common.shared.support.helpers;

import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.kfc.ksa.R;
import com.plateform.api.db.entity.cart.CartTable;
import com.plateform.api.listener.ResponseListener;
import com.plateform.api.model.SavedAddress;
import com.plateform.api.model.address.PickupLocation;
import com.plateform.api.model.address.Store;
import com.plateform.api.db.DBManager;
import com.plateform.api.db.entity.address.Address;
import com.plateform.api.model.base.FailureResponse;
import com.plateform.api.model.base.Result;
import com.plateform.api.model.dpod.MenuConfigModel;
import com.plateform.api.model.dpod.PriceConfigModel;
import com.plateform.api.model.onboarding.UserModel;
import com.plateform.api.network.ApiService;
import com.plateform.api.repo.DPODAdpRepo;
import com.plateform.api.repo.LocationADPRepo;
import com.sydevan.me.App;
import com.sydevan.me.data.preference.PrefManager;

import java.util.ArrayList;
import java.util.List;

import app.core.common.shared.support.misc.AppHolder;
import app.core.common.shared.support.misc.SnackbarUtils;

/**
 * Data of the store pickers: pickup locations (cities with their stores), the menu and price
 * configs of a store, nearest store and country of a place from the backend; the banners, the
 * selected country, the current menu/price config, the picked store and the cart on the device.
 */
public class PickupRepository {
    /**
     * Preference keys of the Gson-encoded configs; changing them leaves what is already stored
     * unread.
     */
    static final String KEY_MENU_CONFIG = "PICKUP_MENU_CONFIG";
    static final String KEY_PRICE_CONFIG = "PICKUP_PRICE_CONFIG";

    public final AppHolder appHolder;
    public final Config config = new Config();
    /** The same texts, under the names the dine-in and self-pickup screens use. */
    public final Config configStore = config;

    public PickupRepository(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    /**
     * The API service is fetched from the app holder on every call rather than kept.
     */
    ApiService api() {
        return appHolder.getApiClient().getApiService();
    }

    SharedPreferences prefs() {
        return appHolder.prefManager.preferences;
    }

    public void loadPickupLocations(String orderMode, ResponseListener<List<PickupLocation>> callback) {
        new LocationADPRepo(api()).getPickupLocations(orderMode, callback);
    }

    public void fetchMenuConfig(int storeId, String orderMode, ResponseListener<MenuConfigModel> callback) {
        new DPODAdpRepo(api()).hitMenuConfigApi(storeId, orderMode, callback);
    }

    /** The price config of a store: the detail menu config carries it. */
    public void fetchPriceConfig(int storeId, String orderMode, ResponseListener<PriceConfigModel> callback) {
        // The detail menu config is requested, and only its price config and expiry time are
        // copied into a new PriceConfigModel.
        new DPODAdpRepo(api()).hitMenuConfigDetailApi(storeId, orderMode, result -> {
            // A successful call with no data is treated like a failure, passing on whatever
            // failure response the detail result holds.
            if (result.isSuccessful() && result.getData() != null) {
                PriceConfigModel price = new PriceConfigModel();
                price.setPriceConfig(result.getData().getPriceConfig());
                price.setExpiryTime(result.getData().getExpiryTime());
                callback.success(new Result<>(price));
            } else {
                callback.success(new Result<PriceConfigModel>(result.getFailureResponse()));
            }
        });
    }

    /** The banner image URLs of a group, as configured ("<group>" preference, comma separated). */
    public List<String> getBanners(String group) {
        // A missing preference reads as "", so with no banners configured the result is an empty
        // list.
        String urls = prefs().getString(group, "");
        List<String> banners = new ArrayList<>();
        // Entries are trimmed and blanks are dropped: "a.png, ,b.png " gives [a.png, b.png].
        for (String url : urls.split(",")) {
            if (!url.trim().isEmpty()) {
                banners.add(url.trim());
            }
        }
        return banners;
    }

    /** The nearest online store offering the order mode, for a position (null when none). */
    public void getNearestStore(double lat, double lng, String orderMode, ResponseListener<Store> callback) {
        // The first store in the backend list is taken. An empty or null list yields a successful
        // Result with null data, not a failure, so callers must check the data too.
        new LocationADPRepo(api()).getStores(lat, lng, orderMode, result -> callback.success(result.isSuccessful()
                ? new Result<>(result.getData() == null || result.getData().isEmpty() ? null : result.getData().get(0))
                : new Result<Store>(result.getFailureResponse())));
    }

    /** The short country code of a position. */
    public void getCountryForLocation(double lat, double lng, ResponseListener<String> callback) {
        // A successful lookup without data also gives a successful Result holding null.
        new LocationADPRepo(api()).reverseGeocode(lat, lng, result -> callback.success(result.isSuccessful()
                ? new Result<>(result.getData() == null ? null : result.getData().getCountryCode())
                : new Result<String>(result.getFailureResponse())));
    }

    /**
     * Makes a country the selected one; answers the signed-in user (a guest gets an empty user),
     * or a failure for a country the config does not list.
     */
    public Result<UserModel> changeCountry(String country) {
        // Runs synchronously with no backend call. The country is checked using the exact string
        // given.
        if (SnackbarUtils.getCountryById(country) == null) {
            return new Result<>(new FailureResponse(404, "Unknown country " + country));
        }
        // Saved lowercased, so "AE" is stored as "ae".
        PrefManager.saveCountryName(country.toLowerCase());
        UserModel user = appHolder.prefManager.getUserModel();
        // A guest with no stored user gets a new empty UserModel, so a successful result always
        // holds a user.
        return new Result<>(user != null ? user : new UserModel());
    }

    /** Keeps the picked store as the saved place: the store, its address and the order type. */
    public void saveStore(Store store, int orderType) {
        // The saved place combines the store, its address form from storeAddress and the given
        // order type, and is then handed to prefManager.
        SavedAddress saved = new SavedAddress();
        saved.setStore(store);
        saved.setAddress(storeAddress(store));
        saved.setDeliveryType(orderType);
        appHolder.prefManager.saveSavedAddress(saved);
    }

    /** The store as a pickup address (the store's id, place, name and instructions). */
    public Address storeAddress(Store store) {
        // Both the id and the store id are copied from the store, and the store's localized name
        // becomes the description.
        Address address = new Address();
        address.setId(store.getId());
        address.setStoreId(store.getStoreId());
        address.setAddressType(store.getAddressType());
        address.setAddressSubType(store.getAddressSubType());
        address.setDescription(store.getLocalizedName());
        address.setHowToReach(store.getDeliveryInstructions());
        // Without a store location, latitude and longitude are left unset on the address.
        if (store.getLocation() != null) {
            address.setLat(store.getLocation().getLatitude());
            address.setLng(store.getLocation().getLongitude());
        }
        return address;
    }

    public MenuConfigModel getMenuConfig() {
        return read(KEY_MENU_CONFIG, MenuConfigModel.class);
    }

    public void setMenuConfig(MenuConfigModel model) {
        // Putting a null string removes the key, so a null model clears the stored config and
        // later reads return null. apply writes in the background, but an immediate read already
        // sees the new value.
        prefs().edit().putString(KEY_MENU_CONFIG, model == null ? null : new Gson().toJson(model)).apply();
    }

    public PriceConfigModel getPriceConfig() {
        return read(KEY_PRICE_CONFIG, PriceConfigModel.class);
    }

    public void setPriceConfig(PriceConfigModel model) {
        prefs().edit().putString(KEY_PRICE_CONFIG, model == null ? null : new Gson().toJson(model)).apply();
    }

    /**
     * The cart rows are read at once and wrapped as the live data's value; nothing here posts
     * later cart changes to it.
     */
    public LiveData<List<CartTable>> getCartItems() {
        return new MutableLiveData<>(DBManager.DBInstance.INSTANCE.getInstance().getCartTableDao().getCartItems());
    }

    public void clearCart() {
        DBManager.DBInstance.INSTANCE.getInstance().getCartTableDao().dropTable();
    }

    /**
     * Missing keys give null; otherwise the JSON is decoded into the requested type.
     */
    private <T> T read(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        return json == null ? null : new Gson().fromJson(json, type);
    }

    /** The picker texts (instruction and table-number hints). */
    public static final class Config {
        /**
         * settings and pickupConfig are the same Labels object as labels, just as configStore is
         * config, so every name reads the same texts.
         */
        public final Labels labels = new Labels();
        public final Labels settings = labels;
        public final Labels pickupConfig = labels;
    }

    public static final class Labels {
        /**
         * Each getter reads its string resource on every call. The instruction getters under both
         * names return the same texts.
         */
        public String getDeliveryInstructionHint() { return App.instance.getString(R.string.pickup_instruction_hint); }

        public String getDeliveryInstructionHelperText() { return App.instance.getString(R.string.pickup_instruction_helper); }

        public String getInstructionsHint() { return getDeliveryInstructionHint(); }

        public String getInstructionsHelper() { return getDeliveryInstructionHelperText(); }

        public String getTableNumberHint() { return App.instance.getString(R.string.table_number_hint); }

        public String getTableNumberHelper() { return App.instance.getString(R.string.table_number_helper); }
    }
}
