/*
 * An Rx Action whose only effect when run is a debug log line carrying its kind number, for
 * example as a doOnDispose hook.
 */
package app.core.common.shared.support.lib;

import android.util.Log;

import io.reactivex.functions.Action;

/** Notes that a view's quantity stream was released. */
public class DisposeAction implements Action {
    public final int kind;

    public DisposeAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.d("DisposeAction", "quantity stream " + kind + " disposed");
    }
}
