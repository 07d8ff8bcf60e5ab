/*
 * Subscription whose whole state is one volatile flag: unsubscribe sets it once, and
 * isUnsubscribed reads it from any thread.
 */
package app.core.common.shared.support.misc;

public final class BooleanSubscription implements Subscription {
    public volatile boolean cancelled;

    public BooleanSubscription() {
    }

    @Override
    public void unsubscribe() {
        // The unlocked check skips the lock once the flag is set, and the second check under the
        // lock keeps the change one-way.
        if (!this.cancelled) {
            synchronized (this) {
                if (!this.cancelled) {
                    this.cancelled = true;
                }
            }
        }
    }

    @Override
    public boolean isUnsubscribed() {
        return this.cancelled;
    }
}
