// Stand-in for a Places autocomplete row: the place id and its texts.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {
    private final String placeId;
    private final String primaryText;
    private final String secondaryText;

    public AutocompletePrediction(String placeId, String primaryText, String secondaryText) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText == null ? "" : secondaryText;
    }

    public String getPlaceId() { return placeId; }

    /**
     * The style is ignored and the text comes back plain; the real prediction applies the style to
     * the parts that match the query.
     */
    public SpannableString getPrimaryText(CharacterStyle style) { return new SpannableString(primaryText); }

    public SpannableString getFullText(CharacterStyle style) {
        return new SpannableString(secondaryText.isEmpty() ? primaryText : primaryText + ", " + secondaryText);
    }
}
