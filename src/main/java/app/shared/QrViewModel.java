/*
 * Renames PermissionsViewModel members for the self-pickup QR scanner. configErrors is the same
 * object as the base configEvent, and the camera-denied flag maps onto the base's permanent-denial
 * state. The host and path come from the base scan config.
 */
package app.shared;

import androidx.lifecycle.MutableLiveData;

import com.plateform.qr.model.QRConfigErrors;

import app.core.common.shared.support.helpers.PermissionsViewModel;

/** The QR scanner state of the self-pickup screen, under its names; scannedText gets scans. */
public class QrViewModel extends PermissionsViewModel {
    public final MutableLiveData<QRConfigErrors> configErrors = configEvent;
    public final MutableLiveData<String> scannedText = new MutableLiveData<>();

    public void loadQrErrors() {
        loadQrConfig();
    }

    public boolean isCameraPermissionDenied() {
        return isPermanentlyDenied();
    }

    public void setCameraPermissionDenied(boolean denied) {
        setPermissionDenied(denied);
    }

    public String getQrHost() {
        // Host and path are null while no scan config is loaded.
        return getScanConfig() == null ? null : getScanConfig().getHost();
    }

    public String getQrPath() {
        return getScanConfig() == null ? null : getScanConfig().getPath();
    }
}
