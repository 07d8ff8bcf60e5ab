/*
 * QR scanning state for the dine-in screen, built on PermissionsViewModel. The QR config and error
 * texts come from the base loaders, and camera-denial state is stored in the base. A scanned text
 * is submitted through LocationADPRepo. Its callback splits the result: a successful response with
 * data goes to submitEvent, and everything else goes to errorEvent.
 */
package app.common.shared.core.support.util;

import androidx.lifecycle.MutableLiveData;

import com.plateform.qr.model.QRConfig;
import com.plateform.qr.model.QRConfigErrors;
import com.plateform.qr.model.QRSubmitResponse;
import com.plateform.api.repo.LocationADPRepo;

import app.core.common.shared.support.misc.AppHolder;

import app.core.common.shared.support.helpers.PermissionsViewModel;

/**
 * The QR scanner state of the dine-in screen, under its names: errorEvent carries the message of a
 * refused QR submit, loadingState the QR error texts and submitEvent the store and table a
 * submitted QR text names.
 */
public class QrViewModel extends PermissionsViewModel {
    public final MutableLiveData<String> errorEvent = new MutableLiveData<>();
    /**
     * The same LiveData object as the base configEvent, so it changes whenever the base publishes
     * QR error texts.
     */
    public final MutableLiveData<QRConfigErrors> loadingState = configEvent;
    public final MutableLiveData<QRSubmitResponse> submitEvent = new MutableLiveData<>();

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

    /** Submits a scanned text for an order type (the data version and country are the reader's). */
    public void submitQrData(String orderType, String dataVersion, String countryId, String scanned) {
        // A new repository is built for each submit, from the shared AppHolder's API service.
        new LocationADPRepo(AppHolder.getInstance().getApiClient().getApiService()).submitQr(scanned, orderType, result -> {
            // A success without data counts as an error. errorEvent then receives null when the
            // failure has no response, so observers must accept a null message.
            if (result.isSuccessful() && result.getData() != null) {
                submitEvent.setValue(result.getData());
            } else {
                errorEvent.setValue(result.getFailureResponse() == null ? null : result.getFailureResponse().getMessage());
            }
        });
    }
}
