/*
 * Holds one text as two strings under the keys en and ar. PopUpDetail uses it for its title,
 * description and cta.
 */
package com.plateform.api.model;

import com.google.gson.annotations.SerializedName;

/** A text in English and Arabic. */
public class LocalizedText {
    @SerializedName("en")
    private String en;
    @SerializedName("ar")
    private String ar;

    public String getEn() { return en; }
    public void setEn(String en) { this.en = en; }
    public String getAr() { return ar; }
    public void setAr(String ar) { this.ar = ar; }
}
