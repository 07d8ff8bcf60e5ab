// Stand-in for the Google Maps GoogleMap (the real one needs the Play services app). It keeps the
// camera and listeners in memory: moving the camera reports a move start and then idle, so the
// map-centre flows of the app run. It draws nothing, so the my-location layer changes nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class GoogleMap {
    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f);
    private OnCameraMoveStartedListener moveStartedListener;
    private OnCameraIdleListener idleListener;
    private float minZoom = 2f;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMinZoomPreference(float zoom) {
        minZoom = zoom;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Moves the camera as the app asks (a developer move). */
    public void moveCamera(CameraUpdate update) {
        moveCamera(update.target, update.zoom, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    /**
     * Moves the camera to the target (zoom clamped to the minimum) and reports start and idle; with
     * REASON_GESTURE it is what a user's drag of the real map does (the stand-in has no touch).
     */
    public void moveCamera(LatLng target, float zoom, int reason) {
        // Both listeners run inside the call, before it returns; the real map reports them later
        // on the main looper.
        if (moveStartedListener != null) {
            moveStartedListener.onCameraMoveStarted(reason);
        }
        // Zoom is clamped only to the minimum; nothing here sets a maximum, while the real map
        // also caps zoom at its maximum.
        cameraPosition = new CameraPosition(target, Math.max(zoom, minZoom));
        if (idleListener != null) {
            idleListener.onCameraIdle();
        }
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }
}
