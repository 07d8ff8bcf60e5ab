/*
 * Payment choices returned for a checkout: saved user cards, the available MethodsData entries and
 * three boolean flags that Gson reads from their own keys. A list whose key is absent stays null,
 * not empty, so callers must null-check it before iterating.
 */
package com.plateform.api.model.checkoutapi;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** The payment choices of a checkout: methods and saved cards. */
public class PaymentOption {
    @SerializedName("userCards")
    private List<com.plateform.api.model.savedcards.SavedCard> userCards;
    @SerializedName("availableMethods")
    private List<MethodsData> availableMethods;
    /**
     * The boolean fields keep their is prefix in both field name and JSON key, while the setters
     * drop it; for example setShowSavedCards writes isShowSavedCards. An absent key reads as
     * false.
     */
    @SerializedName("isShowSavedCards")
    private boolean isShowSavedCards;
    @SerializedName("isLightningBlocked")
    private boolean isLightningBlocked;
    @SerializedName("isLightningBlockedUser")
    private boolean isLightningBlockedUser;

    public List<com.plateform.api.model.savedcards.SavedCard> getUserCards() { return userCards; }
    public void setUserCards(List<com.plateform.api.model.savedcards.SavedCard> userCards) { this.userCards = userCards; }
    public List<MethodsData> getAvailableMethods() { return availableMethods; }
    public void setAvailableMethods(List<MethodsData> availableMethods) { this.availableMethods = availableMethods; }
    public boolean isShowSavedCards() { return isShowSavedCards; }
    public void setShowSavedCards(boolean isShowSavedCards) { this.isShowSavedCards = isShowSavedCards; }
    public boolean isLightningBlocked() { return isLightningBlocked; }
    public void setLightningBlocked(boolean isLightningBlocked) { this.isLightningBlocked = isLightningBlocked; }
    public boolean isLightningBlockedUser() { return isLightningBlockedUser; }
    public void setLightningBlockedUser(boolean isLightningBlockedUser) { this.isLightningBlockedUser = isLightningBlockedUser; }
}
