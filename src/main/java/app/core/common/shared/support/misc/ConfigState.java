/*
 * Holds one config, with get, set and clear synchronized on the instance, so a value set on one
 * thread is seen by readers on other threads; after clear, reads return null until the next set.
 */
package app.core.common.shared.support.misc;

import com.plateform.api.db.entity.config.ConfigDbDto;

/** The app config loaded last (from the database or the server), shared by the screens. */
public class ConfigState {

    private ConfigDbDto configResponse;

    public synchronized ConfigDbDto getConfigResponse() {
        return configResponse;
    }

    public synchronized void setConfigResponse(ConfigDbDto configResponse) {
        this.configResponse = configResponse;
    }

    /** Forgets the config so it is loaded again. */
    public synchronized void clear() {
        configResponse = null;
    }
}
