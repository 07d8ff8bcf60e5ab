/*
 * A FrameLayout whose only child is a TextView pinned to the bottom, which shows scanner messages.
 * Scanning is just the running flag: start sets it when camera permission is granted and otherwise
 * asks whichever listener is set; stop and release clear it. Scanned text arrives through
 * onScanned, directly or from onActivityResult, and storeCode checks it against the QRConfig
 * before the code is handed on, with scanListener taking precedence over listener. Every message
 * method ends in showText, which also records the text for getLastMessage.
 */
package com.plateform.qr.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.plateform.qr.model.QRConfig;
import com.plateform.qr.model.QRConfigErrors;

import app.core.common.shared.support.helpers.AddressCallback;
import app.core.common.shared.support.helpers.ResolveCallback;

/**
 * Plain stand-in for the QR scanner view (no camera library here). It keeps the scanner state,
 * asks its listener for the camera permission, accepts a scanned text (see {@link #onScanned})
 * and shows the scanner's messages in a text line. A scanned store link of the configured
 * host/path gives its last path segment (the store code), which the pickup listener resolves for
 * display and the dine-in listener submits (its answer comes back as a store or a message).
 */
public class QRCodeReaderView extends FrameLayout {

    /** The dine-in listener. */
    public interface QrScanListener {
        /**
         * Receives true when start was told the permission is not permanently denied, so asking
         * again still makes sense.
         */
        void requestCameraAccess(boolean shouldShow);

        void launchIntentForResult(Intent intent);

        void onScanCancelled();

        void onScanReset();

        /**
         * onScanned calls this with "DINEIN", the mode as text, null, and the store code in the
         * last slot.
         */
        void submitQrData(String screenName, String screenFlow, String screenType, String permissionType);

        void fetchCountryInfo(String scanned, app.common.shared.core.support.util.CountryCallback callback);

        void fetchAddressDetails(String scanned, app.common.shared.core.support.util.AddressCallback callback);

        void showMessage(String title, String message);

        void showConfirmDialog(String title, String message, String positive, String negative, ConfirmCallback callback);
    }

    /** The pickup and drive-thru listener. */
    public interface ScanListener {
        void requestCameraPermission(boolean shouldShow);

        void startIntentForResult(Intent intent);

        void onQrCancelled();

        void resolveAddress(String scanned, ResolveCallback callback);

        void resolveAddressAsync(String scanned, AddressCallback callback);

        void sendPermissionData(String screenName, String screenFlow, String screenType, String permissionType);

        void showMessage(String title, String message);

        /**
         * The default forwards to showQrCodeDialog, so an implementer needs to override only one
         * of the two; showQrCodeDialog itself does nothing by default.
         */
        default void showConfirmDialog(String title, String message, String positive, String negative, DialogCallback callback) {
            showQrCodeDialog(title, message, positive, negative, callback);
        }

        default void showQrCodeDialog(String title, String message, String positive, String negative, DialogCallback callback) {
        }

        void onDismissed();
    }

    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }

    /** Called back by the confirm dialogs of the scanner, under either pair of names. */
    public interface DialogCallback {
        /**
         * The defaults map onConfirm to onPositive and onCancel to onNegative, so an
         * implementation may override either pair; overriding neither does nothing.
         */
        default void onConfirm() {
            onPositive();
        }

        default void onCancel() {
            onNegative();
        }

        default void onPositive() {
        }

        default void onNegative() {
        }
    }

    /**
     * start replaces this with the config's errors when they exist and otherwise keeps any earlier
     * value.
     */
    public QRConfigErrors configErrors;
    /**
     * scanListener is checked first everywhere, so when both listeners are set, everything goes to
     * scanListener.
     */
    public QrScanListener listener;
    public ScanListener scanListener;
    /**
     * Passed to submitQrData as its decimal string; for example, mode 2 gives "2".
     */
    public int mode;
    public int scanMode;
    private final TextView messageView;
    private QRConfig config;
    /**
     * False until start finds the camera permission granted; onScanned drops every text while it
     * is false.
     */
    private boolean running;
    private String lastMessage;

    public QRCodeReaderView(Context context) {
        this(context, null);
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        messageView = new TextView(context);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Starts scanning when the camera may be used; otherwise asks the listener for it. */
    public void start(Activity activity, boolean permanentlyDenied, QRConfig config) {
        // Stored before the permission check, so storeCode sees this config whichever branch
        // follows.
        this.config = config;
        if (config != null && config.getErrors() != null) {
            configErrors = config.getErrors();
        }
        // A granted permission is the only way running becomes true, and no listener is called in
        // that case.
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            running = true;
            return;
        }
        running = false;
        if (scanListener != null) {
            // Example: permanentlyDenied false sends true, so the listener asks again; true sends
            // false.
            scanListener.requestCameraPermission(!permanentlyDenied);
        } else if (listener != null) {
            listener.requestCameraAccess(!permanentlyDenied);
        }
    }

    public void startCamera(Activity activity, boolean permanentlyDenied, QRConfig config) {
        start(activity, permanentlyDenied, config);
    }

    public void stop() {
        running = false;
    }

    public void stopCamera() {
        stop();
    }

    public void release() {
        stop();
        // With both listeners dropped, later permission requests and scans reach no one until a
        // listener is set again.
        listener = null;
        scanListener = null;
    }

    public boolean isRunning() {
        return running;
    }

    /** Lays the scanner out for the activity's window (nothing to measure in the stand-in). */
    public void attach(Activity activity) {
        requestLayout();
    }

    public void refreshLayout(Activity activity) {
        attach(activity);
    }

    /** A result of the scanner's own intents (request code 3) carries a scanned text. */
    public void onActivityResult(int requestCode, Intent data) {
        // Only request code 3 is handled; other codes, a null intent or an intent without data are
        // ignored. The text then goes through the same onScanned checks, so it is dropped while
        // not running.
        if (requestCode == 3 && data != null && data.getDataString() != null) {
            onScanned(data.getDataString());
        }
    }

    public void handleActivityResult(int requestCode, Intent data) {
        onActivityResult(requestCode, data);
    }

    /**
     * A scanned text. While scanning, a link on the configured host and path (or, with no
     * config, any text) gives its store code to the listener; anything else is invalid.
     */
    public void onScanned(String text) {
        // Texts that arrive before start succeeds, after stop, or as null are dropped without any
        // message.
        if (!running || text == null) {
            return;
        }
        String code = storeCode(text);
        // A null code means the text failed storeCode's checks, and the whole original text is
        // shown after the invalid-code prefix.
        if (code == null) {
            showInvalidCode(text);
            return;
        }
        // In the pickup flow, the resolved value appears in the message line as soon as the
        // listener calls back.
        ResolveCallback show = new ResolveCallback() {
            @Override
            public void onResult(String value) {
                showText(value);
            }
        };
        if (scanListener != null) {
            scanListener.resolveAddress(code, show);
        } else if (listener != null) {
            // In the dine-in flow, no callback is passed, so any answer must come back through the
            // show methods.
            listener.submitQrData("DINEIN", String.valueOf(mode), null, code);
        }
    }

    /**
     * Returns the store code or null. For example, with configured host "shop" and path "/s", a
     * link on host SHOP with path /s/A12 gives "A12"; path /m/A12 fails the path check; another
     * host fails the host check.
     */
    String storeCode(String text) {
        if (config == null || config.getHost() == null) {
            // Without a config or host, the trimmed text is the code: "  A12 " gives "A12", and
            // blank text gives null.
            return text.trim().isEmpty() ? null : text.trim();
        }
        Uri uri = Uri.parse(text.trim());
        // Also false when the parsed text has no host, as with plain text, so such text is
        // rejected.
        if (!config.getHost().equalsIgnoreCase(uri.getHost())) {
            return null;
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        // This is a prefix test, so a configured path "/s" also accepts "/shop/A12"; a null
        // configured path skips the check.
        if (config.getPath() != null && !path.startsWith(config.getPath())) {
            return null;
        }
        String code = uri.getLastPathSegment();
        // A link with no path segments gives null here and is rejected.
        return code == null || code.isEmpty() ? null : code;
    }

    /** The store was found but does not offer the service (or is closed). */
    public void showStoreError(int storeId, int closed, int busy, int other, String service, QRConfig scanConfig,
                               QRConfigErrors errors) {
        // The errors argument wins over configErrors. If both are null or lack
        // serviceNotAvailable, the service string itself becomes the message.
        QRConfigErrors texts = errors != null ? errors : configErrors;
        String message = texts != null && texts.getServiceNotAvailable() != null
                ? texts.getServiceNotAvailable() : service;
        showText(message);
    }

    public void showServiceError(int storeId, int closed, int busy, int other, String service, QRConfig scanConfig,
                                 QRConfigErrors errors) {
        showStoreError(storeId, closed, busy, other, service, scanConfig, errors);
    }

    public void showStoreResult(int storeId, int closed, int busy, int other, String service, QRConfig scanConfig,
                                QRConfigErrors errors) {
        showStoreError(storeId, closed, busy, other, service, scanConfig, errors);
    }

    /** The same, with the scanner config given as its store-link host and path. */
    public void showStoreResult(int storeId, int closed, int busy, int other, String service, String host, String path) {
        showStoreError(storeId, closed, busy, other, service, new QRConfig(host, path, configErrors), configErrors);
    }

    public void showInvalidCode(String code) {
        // Example: code "X9" with no invalidQr text shows "Invalid code: X9", and a null code
        // shows the prefix alone.
        String prefix = configErrors != null && configErrors.getInvalidQr() != null
                ? configErrors.getInvalidQr() : "Invalid code";
        showText(code == null ? prefix : prefix + ": " + code);
    }

    public void showInvalidStore(String code) {
        showInvalidCode(code);
    }

    public void showMessage(String message) {
        showText(message);
    }

    public void handleScannedText(String message) {
        showText(message);
    }

    public void onTextReceived(String message) {
        showText(message);
    }

    public void showQrText(String message) {
        showText(message);
    }

    public String getLastMessage() {
        return lastMessage;
    }

    /**
     * The only place the message line is set, so lastMessage always matches the displayed text.
     */
    private void showText(String message) {
        lastMessage = message;
        messageView.setText(message);
    }
}
