/*
 * A LiveData observer of the selected country's validation config. kind is ignored.
 */
package app.core.shared.common.support.util;

import androidx.lifecycle.Observer;

import com.plateform.api.model.config.CountrySpecificValidation;
import com.sydevan.me.ui.home.location.addlocation.LocationFragment;

/** Re-checks the map centre against the newly selected country. */
public class CountryConfigObserver implements Observer<CountrySpecificValidation> {
    private final LocationFragment fragment;

    public CountryConfigObserver(LocationFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(CountrySpecificValidation validation) {
        // Needs both a config and a current map point. A config arriving while latLng is null is
        // dropped, not kept for later.
        if (validation != null && fragment.latLng != null) {
            fragment.updateLocationForPlace(validation);
        }
    }
}
