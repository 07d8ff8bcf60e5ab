// Stand-in for Google Pay's AutoResolvableResult: a sheet's result, put into its answer intent.
package com.google.android.gms.wallet;

import android.content.Intent;

public interface AutoResolvableResult {
    void putIntoIntent(Intent data);
}
