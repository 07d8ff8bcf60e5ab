package com.plateform.api.model.config;

import com.google.gson.annotations.SerializedName;

/** One case of an A/B test: the phone-number range regex and its variant. */
public class AbTestCase {
    @SerializedName("range")
    private String range;
    @SerializedName("testType")
    private String testType;
    @SerializedName("name")
    private String name;
    @SerializedName("message")
    private String message;

    public String getRange() { return range; }
    public void setRange(String range) { this.range = range; }
    public String getTestType() { return testType; }
    public void setTestType(String testType) { this.testType = testType; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
