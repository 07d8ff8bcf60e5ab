/*
 * Holds the OTP id and the email that come back after a code is requested, both strings bound by
 * Gson.
 */
package com.plateform.api.model.onboarding;

import com.google.gson.annotations.SerializedName;

/** The answer to a send-OTP request. */
public class OtpResponseData {
    @SerializedName("otpid")
    private String otpid;
    @SerializedName("email")
    private String email;

    public String getOtpid() { return otpid; }
    public void setOtpid(String otpid) { this.otpid = otpid; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
}
