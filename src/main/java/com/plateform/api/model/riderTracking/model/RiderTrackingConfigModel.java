/*
 * Gson model holding a single RiderTrackingMediaDetail under the key headerMedia; it is null when
 * the key is absent, so readers must check it before use.
 */
package com.plateform.api.model.riderTracking.model;

import com.google.gson.annotations.SerializedName;

/** The rider-tracking config (RIDER_TRACKING_CONFIG): the header media of the screen. */
public class RiderTrackingConfigModel {
    @SerializedName("headerMedia")
    private RiderTrackingMediaDetail headerMedia;

    public RiderTrackingMediaDetail getHeaderMedia() { return headerMedia; }
    public void setHeaderMedia(RiderTrackingMediaDetail headerMedia) { this.headerMedia = headerMedia; }
}
