package app.common.shared.core.support.util;

import androidx.lifecycle.MutableLiveData;

import com.plateform.qr.model.QRConfig;
import com.plateform.qr.model.QRConfigErrors;

import app.core.common.shared.support.helpers.PermissionsViewModel;

/**
 * The QR scanner state of the dine-in screen, under its names: errorEvent carries scanned texts
 * and loadingState the QR error texts.
 */
public class QrViewModel extends PermissionsViewModel {
    public final MutableLiveData<String> errorEvent = new MutableLiveData<>();
    public final MutableLiveData<QRConfigErrors> loadingState = configEvent;

    public void fetchQrConfig() {
        loadQrConfig();
    }

    public void fetchQrErrors() {
        loadQrConfig();
    }

    public QRConfig getQrSettings() {
        return getScanConfig();
    }

    public QRConfigErrors getQrErrors() {
        return getErrorConfig();
    }

    public boolean isCameraPermissionDenied() {
        return isPermanentlyDenied();
    }

    public void setCameraPermissionDenied(boolean denied) {
        setPermissionDenied(denied);
    }

    public void submitQrData(String screenName, String screenFlow, String screenType, String permissionType) {
        sendPermissionData(screenName, screenFlow, screenType, permissionType);
    }
}
