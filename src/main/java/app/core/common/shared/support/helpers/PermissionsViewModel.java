/*
 * Holds a picker's QR scanner state and exposes it as live data: the stored never-ask-again flag
 * for the camera, and the scanner config with its error texts. loadPermissionState and
 * loadQrConfig must run first; until then, the live data hold nothing and the getters return null.
 */
package app.core.common.shared.support.helpers;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.kfc.ksa.R;
import com.plateform.qr.model.QRConfig;
import com.plateform.qr.model.QRConfigErrors;
import com.sydevan.me.App;

import app.core.common.shared.support.misc.AppHolder;
import app.core.shared.common.support.util.AnalyticsHelper;

/**
 * The QR scanner state of a picker: whether the camera permission is denied for good
 * (permissionEvent), the QR config (store-link host and path, from the "QR_HOST"/"QR_PATH"
 * preferences) and its error texts (configEvent).
 */
public class PermissionsViewModel extends ViewModel {
    /**
     * Preference key of the denial flag; the flag persists across launches until
     * setPermissionDenied changes it.
     */
    static final String KEY_DENIED = "camera_permission_denied";
    public final MutableLiveData<Boolean> permissionEvent = new MutableLiveData<>();
    public final MutableLiveData<QRConfigErrors> configEvent = new MutableLiveData<>();
    private final SharedPreferences preferences;
    private QRConfig scanConfig;

    public PermissionsViewModel() {
        // Preferences are taken from the app holder once, at construction.
        this.preferences = AppHolder.getInstance().prefManager.preferences;
    }

    public void loadPermissionState() {
        permissionEvent.setValue(isPermanentlyDenied());
    }

    public boolean isPermanentlyDenied() {
        return preferences.getBoolean(KEY_DENIED, false);
    }

    public void setPermissionDenied(boolean denied) {
        // The flag is written before it is emitted, so an observer that rereads
        // isPermanentlyDenied sees the new value. setValue must run on the main thread.
        preferences.edit().putBoolean(KEY_DENIED, denied).apply();
        permissionEvent.setValue(denied);
    }

    public void loadQrConfig() {
        QRConfigErrors errors = new QRConfigErrors();
        errors.setInvalidQr(App.instance.getString(R.string.qr_invalid_message));
        errors.setStoreNotFound(App.instance.getString(R.string.error_pick_up_no_store_found));
        errors.setServiceNotAvailable(App.instance.getString(R.string.qr_unavailable_message));
        // Host and path are null when the preferences lack them. The error texts are read from
        // string resources on every call.
        scanConfig = new QRConfig(preferences.getString("QR_HOST", null), preferences.getString("QR_PATH", null), errors);
        configEvent.setValue(errors);
    }

    public QRConfig getScanConfig() {
        return scanConfig;
    }

    public QRConfigErrors getErrorConfig() {
        // Null until loadQrConfig has run.
        return configEvent.getValue();
    }

    public void sendPermissionData(String screenName, String screenFlow, String screenType, String permissionType) {
        Bundle bundle = new Bundle();
        bundle.putString("ScreenFlow", screenFlow);
        bundle.putString("ScreenType", screenType);
        bundle.putString("PermissionType", permissionType);
        AnalyticsHelper.logEvent("Permission", screenName, bundle);
    }
}
