/*
 * Builds the Google Pay objects the checkout needs: a payments client bound to an activity, and a
 * payment data request that carries the amount and currency.
 */
package com.plateform.api.model.googlepayment.util;

import android.app.Activity;

import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;

import java.util.Locale;

/** Google Pay helpers of the checkout. */
public final class PaymentsUtil {
    private PaymentsUtil() {
    }

    /** The Google Pay client for the activity; environment 1 is production, 3 the test one. */
    public static PaymentsClient createPaymentsClient(Activity activity, int environment) {
        return Wallet.getPaymentsClient(activity, environment);
    }

    /** The payment sheet's request for the amount to pay, in the currency's code. */
    public static PaymentDataRequest createPaymentDataRequest(float amount, String currencyCode) {
        // Locale.ENGLISH keeps the decimal separator a dot whatever the device locale is. %.2f
        // rounds the amount to two places, so 12.345 becomes "12.35" and 7.5 becomes "7.50".
        return PaymentDataRequest.fromJson(String.format(Locale.ENGLISH, "{\"apiVersion\":2,\"apiVersionMinor\":0,"
                + "\"transactionInfo\":{\"totalPriceStatus\":\"FINAL\",\"totalPrice\":\"%.2f\",\"currencyCode\":\"%s\"}}",
                amount, currencyCode));
    }
}
