/*
 * Gson model with a single identifier string from the JSON key identifier, null when the key is
 * missing.
 */
package com.plateform.api.model.savedcards;

import com.google.gson.annotations.SerializedName;

/** The recurring-payment subscription of a saved card. */
public class Subscription {
    @SerializedName("identifier")
    private String identifier;

    public String getIdentifier() { return identifier; }
    public void setIdentifier(String identifier) { this.identifier = identifier; }
}
