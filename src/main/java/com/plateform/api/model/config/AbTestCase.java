/*
 * A single A/B test case read by Gson, with its range, test type, name, message and optional
 * nested test data.
 */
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

    /**
     * TestData and Message have getters but no setters, so only Gson fills them. Each level is
     * null when its key is missing, so reading the cancel text takes null checks on testData and
     * checkoutCancelMsg, and msg may itself be null.
     */
    @SerializedName("testData")
    private TestData testData;

    /** A test variant's data: the message shown instead of the no-cancellation note at checkout. */
    public static class TestData {
        @SerializedName("checkoutCancelMsg")
        private Message checkoutCancelMsg;

        public Message getCheckoutCancelMsg() { return checkoutCancelMsg; }
    }

    public static class Message {
        @SerializedName("msg")
        private String msg;

        public String getMsg() { return msg; }
    }

    public TestData getTestData() { return testData; }
    public String getRange() { return range; }
    public void setRange(String range) { this.range = range; }
    public String getTestType() { return testType; }
    public void setTestType(String testType) { this.testType = testType; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
