/*
 * Gson-mapped profile record; each field takes its JSON key of the same name, and the constructor
 * lets the app build one directly.
 */
package com.sydevan.me.data.model;

import com.google.gson.annotations.SerializedName;

/** One of the user's profiles: a verified phone number in one country. */
public class MultiProfileData {
    @SerializedName("countryCode")
    private String countryCode;
    @SerializedName("countryName")
    private String countryName;
    @SerializedName("phoneNumber")
    private String phoneNumber;
    @SerializedName("phnVerified")
    private int phnVerified;

    /**
     * All four values are stored as given, with no checks, so null strings are kept.
     */
    public MultiProfileData(String countryCode, String countryName, String phoneNumber, int phnVerified) {
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.phoneNumber = phoneNumber;
        this.phnVerified = phnVerified;
    }

    public String getCountryCode() { return countryCode; }
    public String getCountryName() { return countryName; }
    public String getPhoneNumber() { return phoneNumber; }
    public int getPhnVerified() { return phnVerified; }

    /** 1 when the profile's phone is verified (phnVerified). */
    public int isPhoneVerified() { return phnVerified; }
}
