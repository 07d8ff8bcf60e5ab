/*
 * An Rx Action whose only effect when run is a debug log line with its kind number. It holds no
 * other state.
 */
package app.core.common.shared.support.misc;

import android.util.Log;

import io.reactivex.functions.Action;

/** Notes that a background step (kind names it) finished. */
public final class ActionSwitch implements Action {
    public final int kind;

    public ActionSwitch(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.d("ActionSwitch", "step " + kind + " done");
    }
}
