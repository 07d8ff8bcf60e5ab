/*
 * Keeps the config in a public field beside a LiveData; resetState nulls only the field and leaves
 * the LiveData's value as it was.
 */
package app.core.common.shared.support.misc;

import androidx.lifecycle.MutableLiveData;

import com.plateform.api.db.entity.config.ConfigDbDto;

/** The app config as last stored; resetState() forgets it before the new one is set. */
public class ConfigPresenter {
    public ConfigDbDto configDto;
    public final MutableLiveData<ConfigDbDto> configLiveData = new MutableLiveData<>();

    public void resetState() {
        configDto = null;
    }
}
