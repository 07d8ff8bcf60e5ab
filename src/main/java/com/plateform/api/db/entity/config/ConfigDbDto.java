/*
 * Pairs a fetched ConfigModel with the session it belongs to. Both fields are final and set once,
 * and ConfigDao stores the pair as JSON keyed by the session id.
 */
package com.plateform.api.db.entity.config;

import com.plateform.api.model.config.ConfigModel;

/** The remote config saved for a session. */
public class ConfigDbDto {
    private final ConfigModel configModel;
    private final String sessionId;

    public ConfigDbDto(ConfigModel configModel, String sessionId) {
        this.configModel = configModel;
        this.sessionId = sessionId;
    }

    public ConfigModel getConfigModel() { return configModel; }
    public String getSessionId() { return sessionId; }
}
