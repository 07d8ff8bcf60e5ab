/*
 * Groups the three LocalizedText parts of a popup (title, description and cta), which Gson fills.
 * Amount and CartValidationResModel each hold one. Any part may be null when its key is missing,
 * so readers must check it before reading en or ar.
 */
package com.plateform.api.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A popup's title, description and buttons in both languages. */
public class PopUpDetail {
    @SerializedName("title")
    private LocalizedText title;
    @SerializedName("description")
    private LocalizedText description;
    @SerializedName("cta")
    private LocalizedText cta;

    public LocalizedText getTitle() { return title; }
    public void setTitle(LocalizedText title) { this.title = title; }
    public LocalizedText getDescription() { return description; }
    public void setDescription(LocalizedText description) { this.description = description; }
    public LocalizedText getCta() { return cta; }
    public void setCta(LocalizedText cta) { this.cta = cta; }
}
