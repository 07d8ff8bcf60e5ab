// Stand-in for Google Pay's AutoResolveHelper: hands the sheet's answer to the activity's
// onActivityResult with the request code, RESULT_OK with the data or RESULT_CANCELED when unpaid.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

public class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;

    public static void resolveTask(PaymentData result, Activity activity, int requestCode) {
        Intent data = new Intent();
        if (result != null) {
            data.putExtra(PaymentData.EXTRA, result.toJson());
        }
        if (activity instanceof ResultReceiver) {
            ((ResultReceiver) activity).onPaymentSheetResult(requestCode,
                    result != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        }
    }

    /** An activity that takes the payment sheet's result (onActivityResult is protected). */
    public interface ResultReceiver {
        void onPaymentSheetResult(int requestCode, int resultCode, Intent data);
    }
}
