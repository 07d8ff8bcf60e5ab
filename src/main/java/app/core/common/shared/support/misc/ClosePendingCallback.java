/*
 * Callback whose constructor keeps neither argument; invoke casts obj to PendingClose and
 * null-checks it through getClass, with no other effect.
 */
package app.core.common.shared.support.misc;

public final class ClosePendingCallback implements ListenerEvents.Callback {
    public ClosePendingCallback(PendingClose.Listener listener, EventData data) {
    }

    @Override
    public final void invoke(Object obj) {
        PendingClose pendingClose = (PendingClose) obj;
        pendingClose.getClass();
    }
}
