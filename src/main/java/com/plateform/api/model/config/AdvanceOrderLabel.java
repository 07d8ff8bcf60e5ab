/*
 * Pairs an Arabic and an English AdvanceOrderLabelData read from arData and enData; either is null
 * when its key is absent, so callers must check the one for the current language.
 */
package com.plateform.api.model.config;

import com.google.gson.annotations.SerializedName;

/** One order mode's labels in both languages. */
public class AdvanceOrderLabel {
    @SerializedName("arData")
    private AdvanceOrderLabelData arData;
    @SerializedName("enData")
    private AdvanceOrderLabelData enData;

    public AdvanceOrderLabelData getArData() { return arData; }
    public void setArData(AdvanceOrderLabelData arData) { this.arData = arData; }
    public AdvanceOrderLabelData getEnData() { return enData; }
    public void setEnData(AdvanceOrderLabelData enData) { this.enData = enData; }
}
