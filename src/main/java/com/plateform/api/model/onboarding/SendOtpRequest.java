/*
 * A request body naming the country code, mobile number and delivery channel, serialized by Gson
 * under those keys. Fill it through the three-argument constructor, or through the setters after
 * the empty one.
 */
package com.plateform.api.model.onboarding;

import com.google.gson.annotations.SerializedName;

/** Asks for a one-time code by SMS (channel 0) or WhatsApp (1). */
public class SendOtpRequest {
    @SerializedName("countryCode")
    private String countryCode;
    @SerializedName("mobileNumber")
    private String mobileNumber;
    /**
     * A primitive, so an instance built with the empty constructor sends 0 unless setChannel is
     * called.
     */
    @SerializedName("channel")
    private int channel;

    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getMobileNumber() { return mobileNumber; }
    public void setMobileNumber(String mobileNumber) { this.mobileNumber = mobileNumber; }
    public int getChannel() { return channel; }
    public void setChannel(int channel) { this.channel = channel; }

    public SendOtpRequest() {
    }

    public SendOtpRequest(String countryCode, String mobileNumber, int channel) {
        this.countryCode = countryCode;
        this.mobileNumber = mobileNumber;
        this.channel = channel;
    }
}
