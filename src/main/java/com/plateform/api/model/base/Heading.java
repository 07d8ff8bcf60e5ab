/*
 * Carries a failure dialog's title as two strings, englishHeader and arabicHeader. FailureResponse
 * holds one under the key heading, and it is null when the body lacks that key.
 */
package com.plateform.api.model.base;

import com.google.gson.annotations.SerializedName;

/** The title of a failure dialog in both languages. */
public class Heading {
    @SerializedName("englishHeader")
    private String englishHeader;
    @SerializedName("arabicHeader")
    private String arabicHeader;

    public String getEnglishHeader() { return englishHeader; }
    public void setEnglishHeader(String englishHeader) { this.englishHeader = englishHeader; }
    public String getArabicHeader() { return arabicHeader; }
    public void setArabicHeader(String arabicHeader) { this.arabicHeader = arabicHeader; }
}
