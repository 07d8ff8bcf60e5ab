/*
 * Declares the contract for the handle: unsubscribe, and a check of whether that already happened.
 */
package app.core.common.shared.support.misc;

/** A handle that can be unsubscribed once; BooleanSubscription and EmptySubscriptions implement it. */
public interface Subscription {
    void unsubscribe();

    boolean isUnsubscribed();
}
