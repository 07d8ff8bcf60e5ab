// Stand-in for Google Pay's PaymentData: the JSON a payment sheet returns in its result intent.
package com.google.android.gms.wallet;

import android.content.Intent;

public class PaymentData implements AutoResolvableResult {
    static final String EXTRA = "com.google.android.gms.wallet.PaymentData";
    private final String json;

    PaymentData(String json) {
        this.json = json;
    }

    public String toJson() {
        return json;
    }

    @Override
    public void putIntoIntent(Intent data) {
        data.putExtra(EXTRA, json);
    }

    public static PaymentData getFromIntent(Intent intent) {
        String json = intent == null ? null : intent.getStringExtra(EXTRA);
        return json == null ? null : new PaymentData(json);
    }
}
