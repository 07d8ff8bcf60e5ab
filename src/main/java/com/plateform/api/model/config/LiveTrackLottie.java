/*
 * Holds the name of the tick-mark animation that Gson reads from liveTrackLottie; null if missing.
 */
package com.plateform.api.model.config;

import com.google.gson.annotations.SerializedName;

/** The animation names of the order tracking screen. */
public class LiveTrackLottie {
    @SerializedName("tickMarkLottie")
    private String tickMarkLottie;

    public String getTickMarkLottie() { return tickMarkLottie; }
    public void setTickMarkLottie(String tickMarkLottie) { this.tickMarkLottie = tickMarkLottie; }
}
