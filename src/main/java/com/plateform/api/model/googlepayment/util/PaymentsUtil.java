package com.plateform.api.model.googlepayment.util;

import android.app.Activity;

import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;

/** Google Pay helpers of the checkout. */
public final class PaymentsUtil {
    private PaymentsUtil() {
    }

    /** The Google Pay client for the activity; environment 1 is production, 3 the test one. */
    public static PaymentsClient createPaymentsClient(Activity activity, int environment) {
        return Wallet.getPaymentsClient(activity, environment);
    }
}
