/*
 * Adapts a Callable into a Play Services Continuation: then ignores the finished Task<Void> and
 * returns the callable's result, and any exception the callable throws propagates out of then.
 */
package app.core.common.shared.support.misc;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Callable;

public final class CallableContinuation implements Continuation<Void, Object> {
    public final Callable callable;

    public CallableContinuation(Callable callable) {
        this.callable = callable;
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task<Void> task) throws Exception {
        return this.callable.call();
    }
}
