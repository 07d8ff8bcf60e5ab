/*
 * A user profile as Gson reads it: identity, contact and cart fields as strings, verification and
 * guest state as ints, one boolean flag and two tokens. firestoreToken and accessToken have
 * getters but no setters, so they are only filled by deserialization.
 */
package com.plateform.api.model.onboarding;

import com.google.gson.annotations.SerializedName;

/** A user's profile as the backend sends it. */
public class UserModel {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("email")
    private String email;
    @SerializedName("phnNo")
    private String phnNo;
    @SerializedName("countryCode")
    private String countryCode;
    /**
     * A key separate from countryCode. It has two pairs of accessors, getCCode/setCCode and
     * getcCode/setcCode, which read and write this same field.
     */
    @SerializedName("cCode")
    private String cCode;
    @SerializedName("cartId")
    private String cartId;
    @SerializedName("medium")
    private String medium;
    @SerializedName("country")
    private String country;
    @SerializedName("number")
    private String number;
    /**
     * phnVerified, emailVerified and isGuest are ints rather than booleans, and read 0 when their
     * keys are absent.
     */
    @SerializedName("phnVerified")
    private int phnVerified;
    @SerializedName("emailVerified")
    private int emailVerified;
    @SerializedName("isGuest")
    private int isGuest;
    /**
     * Gson binds this to "isBlockedLightningCms"; the getter keeps the "is" prefix and the setter
     * drops it.
     */
    @SerializedName("isBlockedLightningCms")
    private boolean isBlockedLightningCms;
    @SerializedName("firestoreToken")
    private String firestoreToken;
    @SerializedName("accessToken")
    private String accessToken;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPhnNo() { return phnNo; }
    public void setPhnNo(String phnNo) { this.phnNo = phnNo; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getCCode() { return cCode; }
    public void setCCode(String cCode) { this.cCode = cCode; }
    public String getCartId() { return cartId; }
    public void setCartId(String cartId) { this.cartId = cartId; }
    public String getMedium() { return medium; }
    public void setMedium(String medium) { this.medium = medium; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public int getPhnVerified() { return phnVerified; }
    public void setPhnVerified(int phnVerified) { this.phnVerified = phnVerified; }
    public int getEmailVerified() { return emailVerified; }
    public void setEmailVerified(int emailVerified) { this.emailVerified = emailVerified; }
    public int getIsGuest() { return isGuest; }
    public void setIsGuest(int isGuest) { this.isGuest = isGuest; }
    public boolean isBlockedLightningCms() { return isBlockedLightningCms; }
    public void setBlockedLightningCms(boolean isBlockedLightningCms) { this.isBlockedLightningCms = isBlockedLightningCms; }
    public String getFirestoreToken() { return firestoreToken; }
    public String getAccessToken() { return accessToken; }

    public String getcCode() { return cCode; }
    public void setcCode(String cCode) { this.cCode = cCode; }
}
