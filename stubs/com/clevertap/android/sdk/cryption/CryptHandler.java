/* Stand-in for the CleverTap SDK (the served 7.x AAR no longer has these members): only what the app calls. */
package com.clevertap.android.sdk.cryption;

/** Which stored values are encrypted: one bit per kind of value. */
public class CryptHandler {
    private int encryptionFlagStatus;

    public CryptHandler(int encryptionFlagStatus) {
        this.encryptionFlagStatus = encryptionFlagStatus;
    }

    public int getEncryptionFlagStatus() {
        return encryptionFlagStatus;
    }

    public void setEncryptionFlagStatus(int encryptionFlagStatus) {
        this.encryptionFlagStatus = encryptionFlagStatus;
    }
}
