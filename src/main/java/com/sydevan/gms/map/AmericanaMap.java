/*
 * Wraps a GoogleMap behind the app's own LatLng and move-reason types, so callers work without the
 * map library's model classes. The constructor hooks the map's camera-idle event. On each idle the
 * map listener's onMapIdle runs first, then the camera listener gets the settled target. attach
 * builds the wrapper, tags the container view with it and reports it ready straight away.
 */
package com.sydevan.gms.map;

import android.widget.FrameLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

/**
 * The app's wrapper around a GoogleMap. It moves the camera in the app's own LatLng and reports
 * the settled camera target to the camera listener, after the map listener's onMapIdle.
 */
public class AmericanaMap {

    public enum CameraMoveReason { GESTURE, API_ANIMATION, DEVELOPER_ANIMATION }

    public interface OnMapListener {
        void onCameraMoveStarted(CameraMoveReason reason);

        void onMapIdle();

        void onMapReady(AmericanaMap map);
    }

    /** Told the camera target each time the camera settles. */
    public interface CameraListener {
        void onCameraIdle(LatLng target);
    }

    public final GoogleMap googleMap;
    private final OnMapListener mapListener;
    private CameraListener cameraListener;

    public AmericanaMap(GoogleMap googleMap, OnMapListener mapListener) {
        this.googleMap = googleMap;
        this.mapListener = mapListener;
        // The only map event hooked here; camera move starts are not forwarded by this class.
        googleMap.setOnCameraIdleListener(this::onCameraIdle);
    }

    /** Creates the map for the container and hands it to the listener once ready. */
    public static AmericanaMap attach(FrameLayout container, OnMapListener listener) {
        AmericanaMap map = new AmericanaMap(new GoogleMap(), listener);
        // The container's tag holds the wrapper, so code holding only the view can reach the map.
        container.setTag(map);
        listener.onMapReady(map);
        return map;
    }

    /**
     * Maps the library's move-start reason codes to the app enum; any code other than gesture or
     * API animation, including an unknown one, becomes DEVELOPER_ANIMATION.
     */
    public static CameraMoveReason reasonOf(int reason) {
        switch (reason) {
            case GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE:
                return CameraMoveReason.GESTURE;
            case GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION:
                return CameraMoveReason.API_ANIMATION;
            default:
                return CameraMoveReason.DEVELOPER_ANIMATION;
        }
    }

    public void setCameraListener(CameraListener listener) {
        this.cameraListener = listener;
    }

    /**
     * Uses moveCamera, so the camera jumps to the target at the given zoom without an animation;
     * the app's LatLng is converted to the library's.
     */
    public void animateCamera(LatLng latLng, int zoom) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude), zoom));
    }

    public LatLng getCameraTarget() {
        CameraPosition position = googleMap.getCameraPosition();
        return new LatLng(position.target.latitude, position.target.longitude);
    }

    /**
     * Null listeners are allowed: the idle event is then simply not forwarded to them.
     */
    private void onCameraIdle() {
        if (mapListener != null) {
            mapListener.onMapIdle();
        }
        if (cameraListener != null) {
            cameraListener.onCameraIdle(getCameraTarget());
        }
    }
}
