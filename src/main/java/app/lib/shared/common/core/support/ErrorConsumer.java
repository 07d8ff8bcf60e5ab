/*
 * Logs a stream's error at error level, tagged with the runtime class's simple name and labelled
 * with the kind number, so several consumers can be told apart in the log.
 */
package app.lib.shared.common.core.support;

import android.util.Log;

import io.reactivex.functions.Consumer;

/** Logs an error of a stream (the kind tells which). */
public class ErrorConsumer implements Consumer<Throwable> {
    public final int kind;

    public ErrorConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Throwable throwable) {
        Log.e(getClass().getSimpleName(), "stream " + kind, throwable);
    }
}
