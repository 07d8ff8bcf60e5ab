/*
 * Holds one delivery instruction entry with an id, its text and a selected flag. Gson fills it,
 * and the setters let the UI change it afterwards.
 */
package com.plateform.api.model.config;

import com.google.gson.annotations.SerializedName;

/** A delivery instruction chip. */
public class Instructions {
    @SerializedName("id")
    private String id;
    @SerializedName("instructionText")
    private String instructionText;
    /**
     * False unless the JSON says true. setSelected changes only this object, not the configuration
     * it came from.
     */
    @SerializedName("isSelected")
    private boolean isSelected;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getInstructionText() { return instructionText; }
    public void setInstructionText(String instructionText) { this.instructionText = instructionText; }
    public boolean isSelected() { return isSelected; }
    public void setSelected(boolean isSelected) { this.isSelected = isSelected; }
}
