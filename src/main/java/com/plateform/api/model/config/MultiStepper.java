/*
 * Holds the on/off switch and the step limit that Gson reads from the multiStepper object.
 */
package com.plateform.api.model.config;

import com.google.gson.annotations.SerializedName;

/** How the multi-step product customization is shown. */
public class MultiStepper {
    @SerializedName("isEnable")
    private boolean isEnable;
    /**
     * Reads 0 when the key is absent, so a limit check against it would allow no steps.
     */
    @SerializedName("maxSteps")
    private int maxSteps;

    public boolean isEnable() { return isEnable; }
    public void setEnable(boolean isEnable) { this.isEnable = isEnable; }
    public int getMaxSteps() { return maxSteps; }
    public void setMaxSteps(int maxSteps) { this.maxSteps = maxSteps; }
}
