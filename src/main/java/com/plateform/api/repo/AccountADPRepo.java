/*
 * A thin wrapper over ApiService for the config, country and OTP calls. Each method builds a
 * request body where one is needed, enqueues the Call, and lets ApiCallback hand the Result to the
 * given listener on the main thread. The two OTP calls must run in order, because sendOtp yields
 * the id that verifyOtp has to be given along with the code.
 */
package com.plateform.api.repo;

import com.plateform.api.listener.ResponseListener;
import com.plateform.api.model.config.ConfigModel;
import com.plateform.api.model.config.CountrySpecificValidation;
import com.plateform.api.model.onboarding.OtpResponseData;
import com.plateform.api.model.onboarding.SendOtpRequest;
import com.plateform.api.model.onboarding.UserModel;
import com.plateform.api.model.onboarding.VerifyOtpRequest;
import com.plateform.api.network.ADPDataManager;
import com.plateform.api.network.ApiCallback;
import com.plateform.api.network.ApiService;

import java.util.List;

/** Account calls: the countries served and the one-time code sent to a phone number and checked. */
public class AccountADPRepo {
    /**
     * Taken once from the manager at construction, so a manager later built for another base URL
     * does not change this repo.
     */
    private final ApiService apiService;

    public AccountADPRepo(ADPDataManager dataManager) {
        this.apiService = dataManager.getApiService();
    }

    /** The app config: texts, switches and the country data. */
    public void getConfig(ResponseListener<ConfigModel> callback) {
        apiService.getConfig().enqueue(ApiCallback.to(callback));
    }

    /**
     * The countries list only, without the rest of the config.
     */
    public void getCountries(ResponseListener<List<CountrySpecificValidation>> callback) {
        apiService.getCountries().enqueue(ApiCallback.to(callback));
    }

    /** Asks for a code for the number by SMS (channel 0) or WhatsApp (1); the answer holds its OTP id. */
    public void sendOtp(String dialCode, String number, int channel, ResponseListener<OtpResponseData> callback) {
        apiService.sendOtp(new SendOtpRequest(dialCode, number, channel)).enqueue(ApiCallback.to(callback));
    }

    /** Checks the code typed for the OTP id; the answer is the number's user. */
    public void verifyOtp(String otpId, String code, ResponseListener<UserModel> callback) {
        apiService.verifyOtp(new VerifyOtpRequest(otpId, code)).enqueue(ApiCallback.to(callback));
    }
}
