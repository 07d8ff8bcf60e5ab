// Stand-in for Google Pay's PaymentsClient (Play services wallet is not available here).
// It never charges anything: a payment sheet answers "not paid" unless a test sets the
// payment token it should return with setTestPaymentToken.
package com.google.android.gms.wallet;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    private static String testPaymentToken;
    public final Activity activity;
    public final int environment;

    PaymentsClient(Activity activity, int environment) {
        this.activity = activity;
        this.environment = environment;
    }

    /** Test hook: the token the next payment sheet returns; null (the default) means unpaid. */
    public static void setTestPaymentToken(String token) {
        testPaymentToken = token;
    }

    /** The sheet's answer: the payment data when a test set a token, else a failed task (unpaid). */
    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        String token = testPaymentToken;
        // The static token is spent once: the next call answers unpaid unless a test sets another
        // token.
        testPaymentToken = null;
        return token == null ? Tasks.forException(new Exception("Not paid")) : Tasks.forResult(new PaymentData(
                "{\"paymentMethodData\":{\"tokenizationData\":{\"token\":\"" + token + "\"}}}"));
    }
}
