/*
 * Gson model of one media item: url as sent, and isLottie telling the reader whether to load it as
 * an animation or an image; an absent isLottie reads as false.
 */
package com.plateform.api.model.riderTracking.model;

import com.google.gson.annotations.SerializedName;

/** An image or Lottie animation of the rider-tracking screen (url relative to the image base). */
public class RiderTrackingMediaDetail {
    @SerializedName("url")
    private String url;
    @SerializedName("isLottie")
    private boolean isLottie;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public boolean isLottie() { return isLottie; }
    public void setLottie(boolean lottie) { this.isLottie = lottie; }
}
