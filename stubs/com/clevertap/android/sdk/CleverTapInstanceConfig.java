/* Stand-in for the CleverTap SDK (the served 7.x AAR no longer has these members): only what the app calls. */
package com.clevertap.android.sdk;

public class CleverTapInstanceConfig {
    private final String accountId;
    private final Logger logger = new Logger();

    public CleverTapInstanceConfig(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }

    public Logger getLogger() {
        return logger;
    }
}
