/*
 * Holds the map screen's LiveData state and routes repository calls into it. The constructor wires
 * confirmedAddress and failureEvent into both registerAddressResult and updateAddressResult, so
 * any value set on either source reaches observers of both mediators. Geocoding and store-cart
 * calls return a fresh mediator per call, and they also update shared state (geocodeResult,
 * priceConfig). The analytics methods tag events with screenName and screenType, which go out as
 * null unless they were set first.
 */
package app.core.shared.common.support.util;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.kfc.ksa.R;
import com.plateform.api.db.entity.address.Address;
import com.plateform.api.db.entity.cart.CartTable;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.FailureResponse;
import com.plateform.api.model.base.Result;
import com.plateform.api.model.dpod.PriceConfigModel;
import com.plateform.api.model.location.LocationValidator;
import com.sydevan.gms.map.LatLng;
import com.sydevan.me.App;
import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.util.AppConstants;

import java.util.List;

import app.core.common.shared.support.misc.StringUtils;

/**
 * State of the delivery-address map screen: the geocoded centre, its serviceability, the
 * register/update results of the address and the cart, plus the screen's analytics.
 * A confirmed address or a failure (set by the address observers) reaches both result mediators;
 * each screen observer acts for its own mode.
 */
public class LocationViewModel extends ViewModel {
    /**
     * All three fields hold the same repository instance passed to the constructor.
     */
    public final LocationRepository repository;
    public final LocationRepository locationRepository;
    public final LocationRepository baseRepository;
    public final MutableLiveData<GeocodedAddress> geocodeResult = new MutableLiveData<>();
    public final MutableLiveData<Address> confirmedAddress = new MutableLiveData<>();
    public final MutableLiveData<Event<FailureResponse>> failureEvent = new MutableLiveData<>();
    /**
     * Emits either an Address or an Event<FailureResponse>, hence the Object type; observers must
     * tell them apart.
     */
    public final MediatorLiveData<Object> registerAddressResult = new MediatorLiveData<>();
    public final MediatorLiveData<Object> updateAddressResult = new MediatorLiveData<>();
    public final MutableLiveData<Result<LocationValidator>> locationValidationResult = new MutableLiveData<>();
    public final MutableLiveData<Event<Boolean>> addressValidationEvent = new MutableLiveData<>();
    /**
     * Private, so only loadCart attaches sources; getCartResult exposes it read-only.
     */
    private final MediatorLiveData<List<CartTable>> cartResult = new MediatorLiveData<>();
    /**
     * Null until a getCartForStore call succeeds.
     */
    private PriceConfigModel priceConfig;
    private String screenName;
    private String screenType;

    public LocationViewModel(LocationRepository repository) {
        this.repository = repository;
        this.locationRepository = repository;
        this.baseRepository = repository;
        // A mediator observes its sources only while it has active observers, so a value set
        // before the screen observes is picked up from the source once observing starts.
        registerAddressResult.addSource(confirmedAddress, registerAddressResult::setValue);
        registerAddressResult.addSource(failureEvent, registerAddressResult::setValue);
        updateAddressResult.addSource(confirmedAddress, updateAddressResult::setValue);
        updateAddressResult.addSource(failureEvent, updateAddressResult::setValue);
    }

    public void setScreenName(String name) { screenName = name; }

    public void setScreenType(String type) { screenType = type; }

    public void trackScreenView(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("ScreenType", screenType);
        // A null name falls back to the screenName set earlier.
        AnalyticsHelper.logEvent("ScreenView", name != null ? name : screenName, bundle);
    }

    /** action: 1 automatic fix, 2 locate-me, 4 map move. */
    public void logServiceabilityEvent(int action, String label, boolean hasPermission, LatLng latLng, String orderType) {
        Bundle bundle = new Bundle();
        bundle.putString("EventLabel", label);
        // Action 2 becomes LocateMe and 1 becomes CurrentLocation; every other value, 4 included,
        // becomes MapMove.
        bundle.putString("Source", action == 2 ? "LocateMe" : action == 1 ? "CurrentLocation" : "MapMove");
        bundle.putBoolean("LocationPermission", hasPermission);
        // Coordinates are left out rather than zeroed when no point is known.
        if (latLng != null) {
            bundle.putDouble("Latitude", latLng.latitude);
            bundle.putDouble("Longitude", latLng.longitude);
        }
        bundle.putString("OrderType", orderType);
        AnalyticsHelper.logEvent("Serviceability", screenName, bundle);
    }

    public void logLocateMeEvent(String action, String label, String orderType) {
        Bundle bundle = new Bundle();
        bundle.putString("EventAction", action);
        bundle.putString("EventLabel", label);
        bundle.putString("OrderType", orderType);
        AnalyticsHelper.logEvent("LocateMe", screenName, bundle);
    }

    public void logCountryDialogEvent(String category, String action) {
        Bundle bundle = new Bundle();
        bundle.putString("EventCategory", category);
        bundle.putString("EventAction", action);
        // Shares the ChangeCountry event name with logChangeCountryEvent; only the bundle keys
        // tell the two apart.
        AnalyticsHelper.logEvent("ChangeCountry", screenName, bundle);
    }

    public void logChangeCountryEvent(String country, String newCountry, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("DefaultCountry", country);
        bundle.putString("SelectedCountry", newCountry);
        bundle.putString("Source", source);
        AnalyticsHelper.logEvent("ChangeCountry", screenName, bundle);
    }

    /** The configured non-serviceable text, or empty so the screen shows its default. */
    public String getNotDeliverableMessage() {
        // Read on each call, so a changed preference applies without recreating the view model.
        return repository.appHolder.prefManager.preferences.getString("NON_SERVICABLE_COUNTRY_ERROR", "");
    }

    /**
     * The DPOD dialog texts are string resources read through the application instance, so they
     * follow the app's current configuration.
     */
    public String getUpdateDpodTitle() { return text(R.string.dpod_update_title); }

    public String getUpdateDpodMessage() { return text(R.string.dpod_update_message); }

    public String getUpdateDpodPositiveText() { return text(R.string.dpod_update_positive); }

    public String getUpdateDpodNegativeText() { return text(R.string.dpod_update_negative); }

    public String getDpodTitle() { return text(R.string.dpod_add_title); }

    public String getDpodMessage() { return text(R.string.dpod_add_message); }

    public String getCountryName() { return PrefManager.getCountryFullName(); }

    public PriceConfigModel getPriceConfig() { return priceConfig; }

    /** The server cart of the store for an order mode; its price config becomes current. */
    public LiveData<Result<PriceConfigModel>> getCartForStore(int storeId, String orderMode) {
        // A new mediator per call, so each caller observes only its own request.
        MediatorLiveData<Result<PriceConfigModel>> result = new MediatorLiveData<>();
        result.addSource(repository.getCartForStore(storeId, orderMode), r -> {
            // Only a success replaces priceConfig; a failure keeps the earlier config but is still
            // forwarded to the caller.
            if (r.isSuccessful()) {
                priceConfig = r.getData();
            }
            result.setValue(r);
        });
        return result;
    }

    public void loadCart() {
        // Removing first avoids adding the same source twice, because addSource throws when that
        // source is already added with a different observer. This holds only when getCartItems
        // returns the same LiveData instance each time.
        cartResult.removeSource(repository.getCartItems());
        cartResult.addSource(repository.getCartItems(), cartResult::setValue);
    }

    public LiveData<List<CartTable>> getCartResult() { return cartResult; }

    public LiveData<GeocodedAddress> getAddressFromLatLng(double lat, double lng) {
        MediatorLiveData<GeocodedAddress> result = new MediatorLiveData<>();
        LiveData<GeocodedAddress> source = repository.reverseGeocode(lat, lng);
        result.addSource(source, address -> {
            // The shared geocodeResult gets every address too, so other observers see the latest
            // point even if they made no request.
            geocodeResult.setValue(address);
            result.setValue(address);
        });
        return result;
    }

    /**
     * A serviceable point with an address is valid when the chosen type's fields are filled:
     * building and floor, a villa, or a compound; other types need the building.
     */
    public boolean isAddressValid(boolean serviceable, String address, String building, String floor, String apartment,
                                  String villa, String compound, AppConstants.BuildingVillaAddressOption option) {
        // Failing serviceability or empty address text ends the check before the option is looked
        // at; serviceable=true with an empty address gives false whatever the fields hold.
        if (!serviceable || StringUtils.isEmpty(address)) {
            return false;
        }
        if (option == AppConstants.BuildingVillaAddressOption.VILLA) {
            return !StringUtils.isEmpty(villa);
        }
        if (option == AppConstants.BuildingVillaAddressOption.COMPOUND) {
            return !StringUtils.isEmpty(compound);
        }
        if (option == AppConstants.BuildingVillaAddressOption.BUILDING) {
            // For example, BUILDING with building "A" and an empty floor gives false.
            return !StringUtils.isEmpty(building) && !StringUtils.isEmpty(floor);
        }
        // Any other option, null included, needs only the building; floor is not checked here.
        return !StringUtils.isEmpty(building);
    }

    private static String text(int id) {
        // Uses the application singleton, so no activity context is needed.
        return App.instance.getString(id);
    }
}
