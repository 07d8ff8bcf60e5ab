/*
 * An RxJava 1 error callback that writes the throwable to the Android log under the tag
 * ErrorAction. The integer kind is put in the message to tell streams apart.
 */
package app.core.common.shared.support.misc;

import android.util.Log;

import rx.functions.Action1;

/** Logs a stream's error; the kind names the stream in the log. */
public class ErrorAction implements Action1<Throwable> {
    private final int kind;

    public ErrorAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void call(Throwable throwable) {
        Log.e("ErrorAction", "stream " + kind + " failed", throwable);
    }
}
