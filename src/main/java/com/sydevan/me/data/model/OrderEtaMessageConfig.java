/*
 * Gson-mapped checkout config with two localised texts, each an object whose localizationData
 * string holds the words; either object is null when its key is absent.
 */
package com.sydevan.me.data.model;

import com.google.gson.annotations.SerializedName;

/** The order-ready banner of checkout: a message with an ${eta} placeholder and the ETA text. */
public class OrderEtaMessageConfig {
    @SerializedName("message")
    public Text message;
    @SerializedName("eta")
    public Text eta;

    public Text getMessage() { return message; }
    public Text getEta() { return eta; }

    /** A text in the app language. */
    public static class Text {
        @SerializedName("localizationData")
        public String localizationData;

        public String getLocalizationData() { return localizationData; }
    }
}
