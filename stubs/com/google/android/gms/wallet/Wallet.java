// Stand-in for Google Pay's Wallet entry point: builds the PaymentsClient stand-in.
package com.google.android.gms.wallet;

import android.app.Activity;

public class Wallet {
    public static PaymentsClient getPaymentsClient(Activity activity, int environment) {
        return new PaymentsClient(activity, environment);
    }
}
