/*
 * Root object that Gson builds from the configuration JSON. Each field is bound to the key named
 * in its SerializedName, and nested objects such as ErrorMessages, BlobBaseUrl, Constants and the
 * per-country CountrySpecificValidation list are built the same way. When a key is absent,
 * primitive fields stay 0 or false, while object, list and boxed fields stay null. Callers
 * therefore null-check nested parts before walking into them. The class does no validation or
 * defaulting of its own: every value comes back exactly as Gson stored it.
 */
package com.plateform.api.model.config;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** The app configuration the backend serves. */
public class ConfigModel {
    @SerializedName("errorMessages")
    private ErrorMessages errorMessages;
    /**
     * The key spelling "contrySpecificValidation" must match the JSON exactly. The field name can
     * change freely, because Gson binds through the annotation value. The list holds one entry per
     * country and is null when the key is missing.
     */
    @SerializedName("contrySpecificValidation")
    private List<CountrySpecificValidation> contrySpecificValidation;
    @SerializedName("blobBaseUrl")
    private BlobBaseUrl blobBaseUrl;
    @SerializedName("couponReasons")
    private CouponReasons couponReasons;
    @SerializedName("liveTrackLottie")
    private LiveTrackLottie liveTrackLottie;
    @SerializedName("constants")
    private Constants constants;
    @SerializedName("multiStepper")
    private MultiStepper multiStepper;
    /**
     * Plain message strings taken straight from the JSON, with no formatting or fallback applied
     * here.
     */
    @SerializedName("addLocalNumber")
    private String addLocalNumber;
    @SerializedName("verifyYourNumberToEnable")
    private String verifyYourNumberToEnable;
    @SerializedName("nonServicableCountryError")
    private String nonServicableCountryError;
    @SerializedName("googleApiKey")
    private String googleApiKey;
    @SerializedName("googleApiKeyAndroid")
    private String googleApiKeyAndroid;
    /**
     * Gson binds these booleans through the annotation keys "isContactlessVisble" and
     * "isContactlessClikable" as spelled. Both read false when their keys are absent.
     */
    @SerializedName("isContactlessVisble")
    private boolean isContactlessVisble;
    @SerializedName("isContactlessClikable")
    private boolean isContactlessClikable;
    /**
     * These are primitive numbers, so a missing key reads as 0 and cannot be told apart from an
     * explicit 0. The code here does not state their units.
     */
    @SerializedName("qrAlignmentDelay")
    private long qrAlignmentDelay;
    @SerializedName("locationVicinity")
    private long locationVicinity;
    @SerializedName("splashExpireTime")
    private long splashExpireTime;
    @SerializedName("addressShownTime")
    private int addressShownTime;
    /**
     * Boxed so that an absent key leaves null rather than 0. Unboxing it into an int while it is
     * null throws NullPointerException, so check for null first.
     */
    @SerializedName("maxOrderStatusRetry")
    private Integer maxOrderStatusRetry;
    /**
     * Boxed like maxOrderStatusRetry, so it can be null when the key is absent. Using it directly
     * in a condition unboxes it and throws on null.
     */
    @SerializedName("multiCountrySupportedAndroid")
    private Boolean multiCountrySupportedAndroid;
    @SerializedName("showDeliveryInstructions")
    private boolean showDeliveryInstructions;
    /**
     * List of Instructions chips parsed as given; null when the key is missing.
     */
    @SerializedName("preFetchedInstruction")
    private List<Instructions> preFetchedInstruction;
    @SerializedName("isPhoneSmsEnable")
    private boolean isPhoneSmsEnable;
    @SerializedName("isWhatsappSmsEnable")
    private boolean isWhatsappSmsEnable;
    @SerializedName("nutritionUrl")
    private String nutritionUrl;
    /** 1: the menus show the saving (and prices as they are, not "from"). */
    @SerializedName("isVatEnabled")
    private int vatEnabled;
    /**
     * Integer flags like vatEnabled; each reads 0 when its key is missing.
     */
    @SerializedName("showSavings")
    private int showSavings;
    /**
     * The JSON key "isPelroliaEnabled" maps to the field pelroliaEnabled.
     */
    @SerializedName("isPelroliaEnabled")
    private int pelroliaEnabled;
    @SerializedName("vatInfoFlag")
    private int vatInfoFlag;
    @SerializedName("abTestStatus")
    private int abTestStatus;
    /**
     * Each element is parsed into an AbTestConfig; the list is null when the key is absent,
     * whatever the abTestStatus value is.
     */
    @SerializedName("abTestConfig")
    private List<AbTestConfig> abTestConfig;
    /**
     * The type is referenced by its full name from another package. Gson builds it like the other
     * nested objects, and it is null when the key is absent.
     */
    @SerializedName("loyaltyConfig")
    private com.pelrolia.sdk.domain.model.config.LoyaltyConfigResponse loyaltyConfig;

    public ErrorMessages getErrorMessages() { return errorMessages; }
    public void setErrorMessages(ErrorMessages errorMessages) { this.errorMessages = errorMessages; }
    public List<CountrySpecificValidation> getContrySpecificValidation() { return contrySpecificValidation; }
    public void setContrySpecificValidation(List<CountrySpecificValidation> contrySpecificValidation) { this.contrySpecificValidation = contrySpecificValidation; }
    public BlobBaseUrl getBlobBaseUrl() { return blobBaseUrl; }
    public void setBlobBaseUrl(BlobBaseUrl blobBaseUrl) { this.blobBaseUrl = blobBaseUrl; }
    public CouponReasons getCouponReasons() { return couponReasons; }
    public void setCouponReasons(CouponReasons couponReasons) { this.couponReasons = couponReasons; }
    public LiveTrackLottie getLiveTrackLottie() { return liveTrackLottie; }
    public void setLiveTrackLottie(LiveTrackLottie liveTrackLottie) { this.liveTrackLottie = liveTrackLottie; }
    public Constants getConstants() { return constants; }
    public void setConstants(Constants constants) { this.constants = constants; }
    public MultiStepper getMultiStepper() { return multiStepper; }
    public void setMultiStepper(MultiStepper multiStepper) { this.multiStepper = multiStepper; }
    public String getAddLocalNumber() { return addLocalNumber; }
    public void setAddLocalNumber(String addLocalNumber) { this.addLocalNumber = addLocalNumber; }
    public String getVerifyYourNumberToEnable() { return verifyYourNumberToEnable; }
    public void setVerifyYourNumberToEnable(String verifyYourNumberToEnable) { this.verifyYourNumberToEnable = verifyYourNumberToEnable; }
    public String getNonServicableCountryError() { return nonServicableCountryError; }
    public void setNonServicableCountryError(String nonServicableCountryError) { this.nonServicableCountryError = nonServicableCountryError; }
    public String getGoogleApiKey() { return googleApiKey; }
    public void setGoogleApiKey(String googleApiKey) { this.googleApiKey = googleApiKey; }
    public String getGoogleApiKeyAndroid() { return googleApiKeyAndroid; }
    public void setGoogleApiKeyAndroid(String googleApiKeyAndroid) { this.googleApiKeyAndroid = googleApiKeyAndroid; }
    public boolean isContactlessVisble() { return isContactlessVisble; }
    public void setContactlessVisble(boolean isContactlessVisble) { this.isContactlessVisble = isContactlessVisble; }
    public boolean isContactlessClikable() { return isContactlessClikable; }
    public void setContactlessClikable(boolean isContactlessClikable) { this.isContactlessClikable = isContactlessClikable; }
    public long getQrAlignmentDelay() { return qrAlignmentDelay; }
    public void setQrAlignmentDelay(long qrAlignmentDelay) { this.qrAlignmentDelay = qrAlignmentDelay; }
    public long getLocationVicinity() { return locationVicinity; }
    public void setLocationVicinity(long locationVicinity) { this.locationVicinity = locationVicinity; }
    public long getSplashExpireTime() { return splashExpireTime; }
    public void setSplashExpireTime(long splashExpireTime) { this.splashExpireTime = splashExpireTime; }
    public int getAddressShownTime() { return addressShownTime; }
    public void setAddressShownTime(int addressShownTime) { this.addressShownTime = addressShownTime; }
    public Integer getMaxOrderStatusRetry() { return maxOrderStatusRetry; }
    public void setMaxOrderStatusRetry(Integer maxOrderStatusRetry) { this.maxOrderStatusRetry = maxOrderStatusRetry; }
    public Boolean getMultiCountrySupportedAndroid() { return multiCountrySupportedAndroid; }
    public void setMultiCountrySupportedAndroid(Boolean multiCountrySupportedAndroid) { this.multiCountrySupportedAndroid = multiCountrySupportedAndroid; }
    /**
     * From here on only getters are declared. Gson sets these fields through reflection, but other
     * code cannot change them through this class.
     */
    public boolean isShowDeliveryInstructions() { return showDeliveryInstructions; }
    public List<Instructions> getPreFetchedInstruction() { return preFetchedInstruction; }
    public boolean isPhoneSmsEnable() { return isPhoneSmsEnable; }
    public boolean isWhatsappSmsEnable() { return isWhatsappSmsEnable; }
    public String getNutritionUrl() { return nutritionUrl; }
    /**
     * The JSON key is "isVatEnabled", although the field and this getter drop the "is" prefix.
     */
    public int getVatEnabled() { return vatEnabled; }
    public int getShowSavings() { return showSavings; }
    public int getPelroliaEnabled() { return pelroliaEnabled; }
    public int getVatInfoFlag() { return vatInfoFlag; }
    public int getAbTestStatus() { return abTestStatus; }
    public List<AbTestConfig> getAbTestConfig() { return abTestConfig; }
    public com.pelrolia.sdk.domain.model.config.LoyaltyConfigResponse getLoyaltyConfig() { return loyaltyConfig; }
}
