/*
 * An Rx completion action that only writes a debug log line tagged with its class name. kind is
 * accepted but not kept.
 */
package app.core.shared.common.support.util;

import android.util.Log;

import io.reactivex.functions.Action;

/** Notes the end of a background address step. */
public class AddressLoadCompleteAction implements Action {
    public AddressLoadCompleteAction(int kind) {
    }

    @Override
    public void run() {
        Log.d(getClass().getSimpleName(), "done");
    }
}
