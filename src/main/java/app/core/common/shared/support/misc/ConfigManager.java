/*
 * Wraps a ConfigState for the location screens. Reads go straight to the shared state; publish
 * stores the config first and then sets configEvent on the main thread, so an observer that calls
 * getConfig sees the new config.
 */
package app.core.common.shared.support.misc;

import androidx.lifecycle.MutableLiveData;

import com.plateform.api.db.entity.config.ConfigDbDto;

/** The loaded app config as the location screens read it, and whether the order type was switched. */
public class ConfigManager {
    private final ConfigState state;
    public final MutableLiveData<ConfigDbDto> configEvent = new MutableLiveData<>();
    public boolean orderTypeChanged;

    ConfigManager(ConfigState state) {
        this.state = state;
    }

    public ConfigDbDto getConfig() {
        return state.getConfigResponse();
    }

    /** Keeps a newly loaded config and tells the screens. */
    public void publish(ConfigDbDto config) {
        state.setConfigResponse(config);
        configEvent.setValue(config);
    }
}
