/*
 * An Rx error consumer that logs the failure at error level, with the step's kind and the
 * throwable's stack trace, and does nothing else.
 */
package common;

import android.util.Log;

import io.reactivex.functions.Consumer;

/** Logs a failure of a background step (kind names the step). */
public final class FailureConsumer implements Consumer<Throwable> {
    public final int kind;

    public FailureConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        Log.e("FailureConsumer", "step " + kind + " failed", error);
    }
}
