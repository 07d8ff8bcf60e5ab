/*
 * Gson data holder for one phone profile, read as a list from the saved PROFILE_DATA JSON by
 * CountryPrefManager.getProfileData.
 */
package com.plateform.countrymanager.model;

import com.google.gson.annotations.SerializedName;

/** The user's phone profile in one country. */
public class ProfileData {
    @SerializedName("country")
    private String country;
    @SerializedName("countryCode")
    private String countryCode;
    @SerializedName("number")
    private String number;
    /**
     * An int rather than a boolean, matching the JSON field; an absent key leaves it at 0.
     */
    @SerializedName("phnVerified")
    private int phnVerified;

    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    /**
     * Returns the same number field as getNumber; there is no separate phone field.
     */
    public String getPhoneNumber() { return number; }
    public int getPhnVerified() { return phnVerified; }
    public void setPhnVerified(int phnVerified) { this.phnVerified = phnVerified; }
}
