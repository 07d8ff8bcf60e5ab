/*
 * Gson data holder for one country entry. Each field maps to the JSON key in its SerializedName.
 * Plain getters and setters expose the fields and check no value.
 */
package com.plateform.countrymanager.model;

import com.google.gson.annotations.SerializedName;

/** A country of the country picker. */
public class CountriesData {
    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;
    @SerializedName("nameAr")
    private String nameAr;
    /**
     * Kept as a string, so any leading plus sign or zeros survive as sent.
     */
    @SerializedName("dialCode")
    private String dialCode;
    @SerializedName("flag")
    private String flag;
    /**
     * Read from "phnLength"; a missing key leaves the int at 0, which cannot be told apart from a
     * length of zero.
     */
    @SerializedName("phnLength")
    private int phnLength;
    /** Shown after the name in the country list: the dial code. */
    @SerializedName("secondaryName")
    private String secondaryName;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNameAr() { return nameAr; }
    public void setNameAr(String nameAr) { this.nameAr = nameAr; }
    public String getDialCode() { return dialCode; }
    public void setDialCode(String dialCode) { this.dialCode = dialCode; }
    public String getFlag() { return flag; }
    public void setFlag(String flag) { this.flag = flag; }
    public int getPhnLength() { return phnLength; }
    public void setPhnLength(int phnLength) { this.phnLength = phnLength; }
    public String getSecondaryName() { return secondaryName; }
    public void setSecondaryName(String secondaryName) { this.secondaryName = secondaryName; }
}
