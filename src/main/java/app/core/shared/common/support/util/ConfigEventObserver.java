/*
 * A LiveData observer of config loads for the location screen. kind is accepted but ignored.
 */
package app.core.shared.common.support.util;

import androidx.lifecycle.Observer;

import com.sydevan.me.ui.home.location.addlocation.LocationFragment;

/** Refreshes the country texts and flag when the config (re)loads. */
public class ConfigEventObserver implements Observer<Object> {
    private final LocationFragment fragment;

    public ConfigEventObserver(LocationFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object config) {
        // Skips null values. Runs only while the fragment has a view, so a load arriving after the
        // view is gone touches nothing.
        if (config != null && fragment.getView() != null) {
            fragment.showOutsideUaeMessage();
            fragment.updateCountryFlag(false);
        }
    }
}
