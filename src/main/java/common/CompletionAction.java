/*
 * An Rx Action whose only effect is a debug log line naming the finished step's kind.
 */
package common;

import android.util.Log;

import io.reactivex.functions.Action;

/** Notes that a background step (kind names it) finished. */
public final class CompletionAction implements Action {
    public final int kind;

    public CompletionAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.d("CompletionAction", "step " + kind + " done");
    }
}
