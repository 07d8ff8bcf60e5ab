// Stand-in for Google Pay's AutoResolveHelper: hands the sheet's answer to the activity's
// onActivityResult with the request code, as the library does: RESULT_OK with the payment data,
// RESULT_ERROR when the sheet did not pay.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.lang.reflect.Method;

public class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;

    public static <TResult extends AutoResolvableResult> void resolveTask(Task<TResult> task, Activity activity, int requestCode) {
        Intent data = new Intent();
        // A failed task gives RESULT_ERROR with an empty intent here; the library also puts the
        // failure's Status into the intent, readable with getStatusFromIntent.
        int resultCode = RESULT_ERROR;
        if (task.isSuccessful()) {
            task.getResult().putIntoIntent(data);
            resultCode = Activity.RESULT_OK;
        }
        int answer = resultCode;
        new Handler(Looper.getMainLooper()).post(() -> {
            try { // onActivityResult is protected: the library reaches it through a pending result
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, requestCode, answer, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
