/*
 * Describes one country entry of ConfigModel's country list: phone rules, names, a flag string,
 * several integer switches, a regex string, geofence coordinates, and nested address-type,
 * advance-order-label and notify-order objects. Gson fills every field from its annotated key, and
 * the accessors return the stored values unchanged. The nested NotifyOrderStatus adds its own
 * isStatus and getText logic. Nothing here checks that the values are consistent with one another,
 * for example that mobilNumberHint has phnLength digits.
 */
package com.plateform.api.model.config;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A country the app serves and its rules. */
public class CountrySpecificValidation {
    @SerializedName("country")
    private String country;
    /**
     * Primitive, so an absent key gives 0. A length check against 0 would then accept only empty
     * input.
     */
    @SerializedName("phnLength")
    private int phnLength;
    /**
     * The key spellings "defaultCCode" and "mobilNumberHint" are bound as written.
     */
    @SerializedName("defaultCCode")
    private String defaultCCode;
    @SerializedName("mobilNumberHint")
    private String mobilNumberHint;
    @SerializedName("fullCountryName")
    private String fullCountryName;
    @SerializedName("shortCountryName")
    private String shortCountryName;
    @SerializedName("flag")
    private String flag;
    /**
     * These are integer switches rather than booleans, and each reads 0 when its key is missing.
     * Any comparison against a particular value is made by the callers.
     */
    @SerializedName("kfcCareOnSideMenu")
    private int kfcCareOnSideMenu;
    @SerializedName("kfcCareOnOrderPage")
    private int kfcCareOnOrderPage;
    @SerializedName("enableKfcareGuestUser")
    private int enableKfcareGuestUser;
    /**
     * Stored as the raw pattern string; it is not compiled or checked here. A null or malformed
     * value only fails once a caller compiles it.
     */
    @SerializedName("kfcareNumberRegex")
    private String kfcareNumberRegex;
    /**
     * All the coordinates arrive as one string. This class does not parse or validate them.
     */
    @SerializedName("countryGeoFenceCoords")
    private String countryGeoFenceCoords;
    /**
     * Null when the key is absent; the list elements are AddressTypeConfig objects in JSON order.
     */
    @SerializedName("addressTypeConfigs")
    private List<AddressTypeConfig> addressTypeConfigs;
    @SerializedName("advanceOrderLabel")
    private AdvanceOrderLabelResponse advanceOrderLabel;
    /**
     * Null when the key is absent; otherwise its isStatus and getText decide the SMS link.
     */
    @SerializedName("notifyOrderStatus")
    private NotifyOrderStatus notifyOrderStatus;

    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public int getPhnLength() { return phnLength; }
    public void setPhnLength(int phnLength) { this.phnLength = phnLength; }
    public String getDefaultCCode() { return defaultCCode; }
    public void setDefaultCCode(String defaultCCode) { this.defaultCCode = defaultCCode; }
    public String getMobilNumberHint() { return mobilNumberHint; }
    public void setMobilNumberHint(String mobilNumberHint) { this.mobilNumberHint = mobilNumberHint; }
    public String getFullCountryName() { return fullCountryName; }
    public void setFullCountryName(String fullCountryName) { this.fullCountryName = fullCountryName; }
    public String getShortCountryName() { return shortCountryName; }
    public void setShortCountryName(String shortCountryName) { this.shortCountryName = shortCountryName; }
    public String getFlag() { return flag; }
    public void setFlag(String flag) { this.flag = flag; }
    public int getKfcCareOnSideMenu() { return kfcCareOnSideMenu; }
    public void setKfcCareOnSideMenu(int kfcCareOnSideMenu) { this.kfcCareOnSideMenu = kfcCareOnSideMenu; }
    public int getKfcCareOnOrderPage() { return kfcCareOnOrderPage; }
    public void setKfcCareOnOrderPage(int kfcCareOnOrderPage) { this.kfcCareOnOrderPage = kfcCareOnOrderPage; }
    public int getEnableKfcareGuestUser() { return enableKfcareGuestUser; }
    public void setEnableKfcareGuestUser(int enableKfcareGuestUser) { this.enableKfcareGuestUser = enableKfcareGuestUser; }
    public String getKfcareNumberRegex() { return kfcareNumberRegex; }
    public void setKfcareNumberRegex(String kfcareNumberRegex) { this.kfcareNumberRegex = kfcareNumberRegex; }
    public String getCountryGeoFenceCoords() { return countryGeoFenceCoords; }
    public void setCountryGeoFenceCoords(String countryGeoFenceCoords) { this.countryGeoFenceCoords = countryGeoFenceCoords; }
    public List<AddressTypeConfig> getAddressTypeConfigs() { return addressTypeConfigs; }
    public void setAddressTypeConfigs(List<AddressTypeConfig> addressTypeConfigs) { this.addressTypeConfigs = addressTypeConfigs; }
    public AdvanceOrderLabelResponse getAdvanceOrderLabel() { return advanceOrderLabel; }
    public void setAdvanceOrderLabel(AdvanceOrderLabelResponse advanceOrderLabel) { this.advanceOrderLabel = advanceOrderLabel; }
    public NotifyOrderStatus getNotifyOrderStatus() { return notifyOrderStatus; }
    public void setNotifyOrderStatus(NotifyOrderStatus notifyOrderStatus) { this.notifyOrderStatus = notifyOrderStatus; }

    /** The message shown when a limited-time offer has ended. */
    @com.google.gson.annotations.SerializedName("ltoDealExpired")
    private String ltoDealExpired;

    /**
     * These accessors sit below the main block but work like the others: they read and write the
     * field bound to "ltoDealExpired".
     */
    public String getLtoDealExpired() { return ltoDealExpired; }
    public void setLtoDealExpired(String ltoDealExpired) { this.ltoDealExpired = ltoDealExpired; }

    /** The country's customer care number, dialled by Contact us. */
    @com.google.gson.annotations.SerializedName("customerCare")
    private String customerCare;

    /**
     * Only a getter is declared, so only Gson sets this value.
     */
    public String getCustomerCare() { return customerCare; }
}
