/*
 * Camera-idle callback for the map screen: when the camera settles, it stores the centre on the
 * fragment and has it re-check the place against the validation for the saved short country name.
 */
package com.sydevan.me.ui.home.location.addlocation;

import com.sydevan.gms.map.AmericanaMap;
import com.sydevan.gms.map.LatLng;
import com.sydevan.me.data.preference.PrefManager;

import app.core.common.shared.support.misc.SnackbarUtils;

/** Each settled map centre becomes the screen's point and is checked against the selected country. */
public class MapCameraListener implements AmericanaMap.CameraListener {
    private final LocationFragment fragment;

    public MapCameraListener(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCameraIdle(LatLng target) {
        // An idle callback can come after the view is gone; then neither the point nor the
        // validation is updated.
        if (fragment.getView() == null) {
            return;
        }
        fragment.latLng = target;
        fragment.updateLocationForPlace(SnackbarUtils.getCountryValidation(PrefManager.getShortCountryName()));
    }
}
