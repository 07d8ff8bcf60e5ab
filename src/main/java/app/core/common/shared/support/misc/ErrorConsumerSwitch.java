/*
 * An RxJava 2 error consumer that logs the throwable at error level with kind in the message. kind
 * is public, so callers can read which step it serves.
 */
package app.core.common.shared.support.misc;

import android.util.Log;

import io.reactivex.functions.Consumer;

/** Logs a background step's failure (kind names the step). */
public final class ErrorConsumerSwitch implements Consumer<Throwable> {
    public final int kind;

    public ErrorConsumerSwitch(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        Log.e("ErrorConsumerSwitch", "step " + kind + " failed", error);
    }
}
