/*
 * Keeps three strings for a note: a plain note plus separate arabicNote and englishNote. Nothing
 * here chooses between them or falls back from one to another when one is null.
 */
package com.plateform.api.model.base;

import com.google.gson.annotations.SerializedName;

/** A note shown under a failure message. */
public class Note {
    @SerializedName("note")
    private String note;
    @SerializedName("arabicNote")
    private String arabicNote;
    @SerializedName("englishNote")
    private String englishNote;

    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public String getArabicNote() { return arabicNote; }
    public void setArabicNote(String arabicNote) { this.arabicNote = arabicNote; }
    public String getEnglishNote() { return englishNote; }
    public void setEnglishNote(String englishNote) { this.englishNote = englishNote; }
}
