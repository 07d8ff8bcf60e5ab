/*
 * Resolves the country list and republishes it, together with the local cart rows, as LiveData.
 * getCountries prefers the list inside the loaded config and falls back to the JSON saved in
 * preferences. refresh pushes both values to observers.
 */
package app.core.common.shared.support.misc;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.plateform.api.db.DBManager;
import com.plateform.api.db.entity.cart.CartTable;
import com.plateform.api.db.entity.config.ConfigDbDto;
import com.plateform.api.model.config.CountrySpecificValidation;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries the app operates in (from the loaded config, else as stored under
 * "COUNTRY_SPECIFIC_DATA"), published in countriesData / countryEvent, and the local cart rows (the cart's).
 */
public class CountryRepository {
    private final AppHolder holder;
    public final MutableLiveData<List<CountrySpecificValidation>> countriesData = new MutableLiveData<>();
    /** The same live data, under the name the drive-thru screen uses. */
    public final MutableLiveData<List<CountrySpecificValidation>> countryEvent = countriesData;
    /**
     * This is the same LiveData object as CartStore's, so a value set here reaches every observer
     * of the store's cart list.
     */
    public final MutableLiveData<List<CartTable>> cartItems = CartStore.getInstance().cartItems;
    public final DBManager dbManager = DBManager.DBInstance.INSTANCE.getInstance();

    CountryRepository(AppHolder holder) {
        this.holder = holder;
    }

    public List<CountrySpecificValidation> getCountries() {
        ConfigDbDto config = holder.configState.getConfigResponse();
        List<CountrySpecificValidation> countries = null;
        if (config != null && config.getConfigModel() != null) {
            countries = config.getConfigModel().getContrySpecificValidation();
        }
        if (countries == null) {
            String json = holder.prefManager.preferences.getString("COUNTRY_SPECIFIC_DATA", null);
            // A stored literal "null" string, in any letter case, counts as a missing entry, so
            // Gson is never asked to parse it.
            if (json != null && !json.equalsIgnoreCase("null")) {
                countries = new Gson().fromJson(json, new TypeToken<List<CountrySpecificValidation>>() { }.getType());
            }
        }
        // Returns a fresh copy, so callers may change it without touching the config's list.
        // Returns null when neither source has any countries.
        return countries == null ? null : new ArrayList<>(countries);
    }

    /** Publishes the countries and the cart rows again. */
    public void refresh() {
        // setValue must run on the main thread. The cart DAO query also runs synchronously on that
        // same calling thread.
        countriesData.setValue(getCountries());
        cartItems.setValue(dbManager.getCartTableDao().getCartItems());
    }
}
