package com.plateform.api.db.entity.config;

import com.plateform.api.model.config.ConfigModel;

<<<<<<< HEAD
<<<<<<< HEAD
/** The remote config saved for a session. */
=======
/** A configuration as the local database keeps it, with the session it came in. */
>>>>>>> platform
=======
/** The remote config saved for a session. */
>>>>>>> home
public class ConfigDbDto {
    private final ConfigModel configModel;
    private final String sessionId;

    public ConfigDbDto(ConfigModel configModel, String sessionId) {
        this.configModel = configModel;
        this.sessionId = sessionId;
    }

<<<<<<< HEAD
<<<<<<< HEAD
    public ConfigModel getConfigModel() { return configModel; }
    public String getSessionId() { return sessionId; }
=======
    public ConfigModel getConfigModel() {
        return configModel;
    }

    public String getSessionId() {
        return sessionId;
    }
>>>>>>> platform
=======
    public ConfigModel getConfigModel() { return configModel; }
    public String getSessionId() { return sessionId; }
>>>>>>> home
}
