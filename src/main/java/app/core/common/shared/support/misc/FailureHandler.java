/*
 * A Play services task-failure listener that only logs the exception, with kind in the message.
 * Nothing is rethrown and no one else is told.
 */
package app.core.common.shared.support.misc;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/** Logs a failed task that has no listener to tell (kind names the call that failed). */
public final class FailureHandler implements OnFailureListener {
    private final int kind;

    public FailureHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFailure(Exception e) {
        Log.e("FailureHandler", "Task " + kind + " failed", e);
    }
}
