/*
 * Body of the verify-OTP POST, which Gson writes under the keys otpid and otp; both fields are set
 * once in the constructor and have no getters.
 */
package com.plateform.api.model.onboarding;

import com.google.gson.annotations.SerializedName;

/** The code typed for a number, with the OTP id the send-OTP answer gave. */
public class VerifyOtpRequest {
    @SerializedName("otpid")
    private final String otpid;
    @SerializedName("otp")
    private final String otp;

    public VerifyOtpRequest(String otpid, String otp) {
        this.otpid = otpid;
        this.otp = otp;
    }
}
