package app.core.common.shared.support.helpers;

import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.kfc.ksa.R;
import com.plateform.api.db.entity.cart.CartTable;
import com.plateform.api.listener.ResponseListener;
import com.plateform.api.model.address.PickupLocation;
import com.plateform.api.model.address.Store;
import com.plateform.api.model.base.Result;
import com.plateform.api.model.dpod.MenuConfigModel;
import com.plateform.api.model.dpod.PriceConfigModel;
import com.plateform.api.model.onboarding.UserModel;
import com.plateform.api.network.ApiService;
import com.plateform.api.repo.DPODAdpRepo;
import com.plateform.api.repo.LocationADPRepo;
import com.plateform.api.repo.StoreADPRepo;
import com.sydevan.me.App;

import java.util.List;

import app.core.common.shared.support.misc.AppHolder;

/**
 * Data of the store pickers: pickup locations (cities with their stores), the menu and price
 * configs of a store, banners, nearest store and country checks from the backend; the current
 * menu/price config and the local cart from the device.
 */
public class PickupRepository {
    static final String KEY_MENU_CONFIG = "PICKUP_MENU_CONFIG";
    static final String KEY_PRICE_CONFIG = "PICKUP_PRICE_CONFIG";

    public final AppHolder appHolder;
    public final Config config = new Config();
    /** The same texts, under the names the dine-in and self-pickup screens use. */
    public final Config configStore = config;

    public PickupRepository(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    ApiService api() {
        return appHolder.getApiClient().getApiService();
    }

    SharedPreferences prefs() {
        return appHolder.prefManager.preferences;
    }

    public void loadPickupLocations(String orderMode, ResponseListener<List<PickupLocation>> callback) {
        new StoreADPRepo(api()).getPickupLocations(orderMode, callback);
    }

    public void fetchMenuConfig(int storeId, String orderMode, ResponseListener<MenuConfigModel> callback) {
        new DPODAdpRepo(api()).hitMenuConfigApi(storeId, orderMode, callback);
    }

    /** The price config of a store: the detail menu config carries it. */
    public void fetchPriceConfig(int storeId, String orderMode, ResponseListener<PriceConfigModel> callback) {
        new DPODAdpRepo(api()).hitMenuConfigDetailApi(storeId, orderMode, result -> {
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

    public void getBanners(String group, ResponseListener<List<String>> callback) {
        new StoreADPRepo(api()).getBanners(group, callback);
    }

    /** The nearest store offering the order mode, for a position. */
    public void getNearestStore(double lat, double lng, String orderMode, ResponseListener<Store> callback) {
        new LocationADPRepo(api()).getNearestStore(lat, lng, orderMode, callback);
    }

    /** The country code of a position. */
    public void getCountryForLocation(double lat, double lng, ResponseListener<String> callback) {
        new LocationADPRepo(api()).getCountryForLocation(lat, lng, callback);
    }

    /** Switches the user's country on the backend; answers the user. */
    public void changeCountry(String country, ResponseListener<UserModel> callback) {
        new LocationADPRepo(api()).changeCountry(country, callback);
    }

    /** Saves the picked store as the user's pickup address. */
    public void saveStore(Store store, int orderType, ResponseListener<Store> callback) {
        new StoreADPRepo(api()).saveStore(store, orderType, callback);
    }

    public MenuConfigModel getMenuConfig() {
        return read(KEY_MENU_CONFIG, MenuConfigModel.class);
    }

    public void setMenuConfig(MenuConfigModel model) {
        prefs().edit().putString(KEY_MENU_CONFIG, model == null ? null : new Gson().toJson(model)).apply();
    }

    public PriceConfigModel getPriceConfig() {
        return read(KEY_PRICE_CONFIG, PriceConfigModel.class);
    }

    public void setPriceConfig(PriceConfigModel model) {
        prefs().edit().putString(KEY_PRICE_CONFIG, model == null ? null : new Gson().toJson(model)).apply();
    }

    public LiveData<List<CartTable>> getCartItems() {
        return new MutableLiveData<>(appHolder.database.cartDao().getCartItems());
    }

    public void clearCart() {
        appHolder.database.cartDao().dropTable();
    }

    private <T> T read(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        return json == null ? null : new Gson().fromJson(json, type);
    }

    /** The picker texts (instruction and table-number hints). */
    public static final class Config {
        public final Labels labels = new Labels();
        public final Labels settings = labels;
        public final Labels pickupConfig = labels;
    }

    public static final class Labels {
        public String getDeliveryInstructionHint() { return App.instance.getString(R.string.pickup_instruction_hint); }

        public String getDeliveryInstructionHelperText() { return App.instance.getString(R.string.pickup_instruction_helper); }

        public String getInstructionsHint() { return getDeliveryInstructionHint(); }

        public String getInstructionsHelper() { return getDeliveryInstructionHelperText(); }

        public String getTableNumberHint() { return App.instance.getString(R.string.table_number_hint); }

        public String getTableNumberHelper() { return App.instance.getString(R.string.table_number_helper); }
    }
}
