package com.plateform.api.model.checkoutapi;

import com.google.gson.annotations.SerializedName;

/** The payment methods of a checkout and the user's saved cards. */
public class PaymentOption {
    @SerializedName("userCards")
    private java.util.List<com.plateform.api.model.savedcards.SavedCard> userCards;
    @SerializedName("availableMethods")
    private java.util.List<MethodsData> availableMethods;
    @SerializedName("showSavedCards")
    private boolean showSavedCards;
    @SerializedName("lightningBlocked")
    private boolean lightningBlocked;
    @SerializedName("lightningBlockedUser")
    private boolean lightningBlockedUser;

    public java.util.List<com.plateform.api.model.savedcards.SavedCard> getUserCards() { return userCards; }
    public void setUserCards(java.util.List<com.plateform.api.model.savedcards.SavedCard> userCards) { this.userCards = userCards; }
    public java.util.List<MethodsData> getAvailableMethods() { return availableMethods; }
    public void setAvailableMethods(java.util.List<MethodsData> availableMethods) { this.availableMethods = availableMethods; }
    public boolean isShowSavedCards() { return showSavedCards; }
    public void setShowSavedCards(boolean showSavedCards) { this.showSavedCards = showSavedCards; }
    public boolean isLightningBlocked() { return lightningBlocked; }
    public void setLightningBlocked(boolean lightningBlocked) { this.lightningBlocked = lightningBlocked; }
    public boolean isLightningBlockedUser() { return lightningBlockedUser; }
    public void setLightningBlockedUser(boolean lightningBlockedUser) { this.lightningBlockedUser = lightningBlockedUser; }
}
