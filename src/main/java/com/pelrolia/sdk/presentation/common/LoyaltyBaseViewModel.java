/*
 * Keeps one failure LiveEvent per view model for subclasses to hand to use cases. It also reads
 * membership and the popup text from LoyaltyPrefManager on every call.
 */
package com.pelrolia.sdk.presentation.common;

import androidx.lifecycle.ViewModel;

import com.pelrolia.sdk.common.base_response.Event;
import com.pelrolia.sdk.common.base_response.PelroliaFailureResponse;
import com.pelrolia.sdk.common.preference.LoyaltyPrefManager;

import app.core.common.shared.support.misc.LiveEvent;

/**
 * Base of the loyalty view models: one failure event that every call of the model reports to, and
 * the member state the screens check.
 */
public class LoyaltyBaseViewModel extends ViewModel {

    /**
     * Created with the view model and final, so an observer attached once sees the failures of
     * every later call.
     */
    private final LiveEvent<Event<PelroliaFailureResponse>> pelroliaFailureResponseLiveData = new LiveEvent<>();

    public LiveEvent<Event<PelroliaFailureResponse>> getPelroliaFailureResponseLiveData() {
        return pelroliaFailureResponseLiveData;
    }

    public boolean isLoyaltyUser() {
        return LoyaltyPrefManager.Instance.INSTANCE.getLoyaltyPrefManager().isPelroliaUser();
    }

    public String getPotentialEarningPopUpDesc() {
        return LoyaltyPrefManager.Instance.INSTANCE.getLoyaltyPrefManager().getPotentialEarningPopUpDesc();
    }
}
