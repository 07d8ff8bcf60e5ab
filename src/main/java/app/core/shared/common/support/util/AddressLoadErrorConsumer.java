/*
 * An Rx error consumer that logs the throwable with its stack trace at error level and goes no
 * further. kind is accepted but ignored.
 */
package app.core.shared.common.support.util;

import android.util.Log;

import io.reactivex.functions.Consumer;

/** Logs the failure of a background address step; the screen goes on without it. */
public class AddressLoadErrorConsumer implements Consumer<Throwable> {
    public AddressLoadErrorConsumer(int kind) {
    }

    @Override
    public void accept(Throwable error) {
        Log.e(getClass().getSimpleName(), "background address step failed", error);
    }
}
