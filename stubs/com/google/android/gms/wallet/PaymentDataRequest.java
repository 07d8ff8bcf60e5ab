// Stand-in for Google Pay's PaymentDataRequest: the request a payment sheet opens with (the sheet
// stand-in answers from the test's token only, so the request's JSON is not kept).
package com.google.android.gms.wallet;

public class PaymentDataRequest {
    public static PaymentDataRequest fromJson(String json) {
        // The JSON is ignored; the library parses it into the request.
        return new PaymentDataRequest();
    }
}
